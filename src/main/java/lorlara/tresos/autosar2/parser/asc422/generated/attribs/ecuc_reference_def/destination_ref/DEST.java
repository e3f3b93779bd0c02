/*
 * Handles the anonymous DEST attribute of a reference definition's destination, both when writing
 * and when reading. When writing, getValues asks the shared container-definition hook for the
 * node's values under ATTR_NAME and RESTRICTION. It then keeps only the values that verifyValue
 * accepts and returns null as soon as the status is no longer ok. When reading, endAttribute on
 * the INSTANCE singleton turns an incoming attribute value into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader
{
	//
	// singleton instance
	//
	public static final DEST INSTANCE = new DEST();

	// 
	// XMLNode values
	//
	public static final String TAG = "DEST";
	/**
	 * ATTR_NAME is passed to the value hook as the attribute name, and endAttribute compares it
	 * against both the incoming name and the incoming value.
	 */
	public static final String ATTR_NAME =  "";  // anonymous

	//
	// attribute def properties
	//
	public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1 );
	
	//
	// g e t V a l u e s
	//
	public static CommentedValues getValues( final INode element, final WriterOptions options, final OperationStatus status )
	{
		Restriction restriction = RESTRICTION;

		// The hook may record problems in status, which is checked straight after, before any
		// value is looked at.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues( element, ATTR_NAME, restriction, options, status );
		
		if( ! status.isOk() )
			return null;
		
		if(cValues != null)
		{
			final List<String> verifiedValues = new ArrayList<String>();

			final String[] values = cValues.getValues();
			if(values != null)
			{
				for( final String value : values )
				{
					// Violations are reported under TAG rather than ATTR_NAME. A rejected value is
					// dropped, and the loop goes on while the status stays ok.
					if( verifyValue(element, TAG, value, options, status) )
						verifiedValues.add(value);

					if( ! status.isOk() )
						return null;
				}
			}
			// The filtered array replaces the hook's values in the same CommentedValues, so its
			// comments survive. For example, if the middle one of three values is rejected and the
			// status stays ok, the first and third remain.
			cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
		}
		
		return cValues;
	}

	//
	// v er i fy V a l u e
	//
	public static boolean verifyValue( final INode element, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status )
	{
		// if validation is disabled return true
		if( ! options.isValidationEnabled() )
			return true;

		// A failed check records VIOLATED_RESTRICTION with the restriction text and returns false,
		// which makes getValues leave the value out.
		if( ! RESTRICTION.isValid( value ) )
		{
			status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( element, attribName, value, RESTRICTION.toString() ) );
			return false;
		}

		return true;
	}

	//
	// e n d A t t r i b u t e
	//
	@Override
	public Object endAttribute(final String attribName, final String attribValue, final XMLNode xmlNode,
	        final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, final OperationStatus readStatus) {
		// A value is wrapped only when the name matches ATTR_NAME and the value is non-null and
		// differs from ATTR_NAME. Any other input yields null.
		if( ATTR_NAME.equals( attribName ) && attribValue != null && ! ATTR_NAME.equals( attribValue ) )
		{
			try
			{
				return ASDataModelFactory.INSTANCE.createAttribute( attribName, new String[] { attribValue } );
			}
			catch( final InvalidOperationException e )
			{
				// A factory failure is recorded in readStatus and not rethrown, so null is
				// returned.
				readStatus.addStatus( e.getStatus() );
			}
		}
		return null;
	}

}
