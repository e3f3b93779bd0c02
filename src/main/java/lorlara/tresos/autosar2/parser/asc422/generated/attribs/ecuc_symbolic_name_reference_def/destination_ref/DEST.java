/*
 * Reads and writes the DEST XML attribute of a symbolic-name DESTINATION-REF. Its RESTRICTION is
 * built from the single name ECUC-PARAM-CONF-CONTAINER-DEF. DESTINATION_REF.getXSDAttributes calls
 * getValues here, which fetches values from the parameter-conf container hook and keeps the ones
 * verifyValue accepts. DESTINATION_REF's s_attributes table hands INSTANCE to the parser for the
 * DEST attribute, and endAttribute wraps the value read.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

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
	 * endAttribute compares ATTR_NAME against both the incoming attribute name and its value.
	 */
	public static final String ATTR_NAME =  "";  // anonymous

	//
	// attribute def properties
	//
	public static final Restriction RESTRICTION = new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF", "", -1 );
	
	//
	// g e t V a l u e s
	//
	public static CommentedValues getValues( final INode element, final WriterOptions options, final OperationStatus status )
	{
		Restriction restriction = RESTRICTION;

		// The hook receives ATTR_NAME and this class's RESTRICTION, and any status it records is
		// checked straight after.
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
					// Failures are reported under TAG. A rejected value is left out, and scanning
					// continues while the status stays ok.
					if( verifyValue(element, TAG, value, options, status) )
						verifiedValues.add(value);

					if( ! status.isOk() )
						return null;
				}
			}
			// The filtered array goes back into the hook's CommentedValues. DESTINATION_REF then
			// rejects more than one surviving value.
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

		// A failed check records VIOLATED_RESTRICTION with the restriction text and returns false.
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
		// A data-model attribute is created only when the name equals ATTR_NAME and the value is
		// non-null and differs from ATTR_NAME. Other input falls through to null.
		if( ATTR_NAME.equals( attribName ) && attribValue != null && ! ATTR_NAME.equals( attribValue ) )
		{
			try
			{
				return ASDataModelFactory.INSTANCE.createAttribute( attribName, new String[] { attribValue } );
			}
			catch( final InvalidOperationException e )
			{
				// A factory failure goes into readStatus, and null is returned instead of an
				// exception.
				readStatus.addStatus( e.getStatus() );
			}
		}
		return null;
	}

}
