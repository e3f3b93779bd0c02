/*
 * Converts the DEFAULT-VALUE element of boolean parameter definitions to and from the DEFAULT
 * attribute of a data-model node. For writing, write calls getValues, which asks the
 * DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook for the values. write then wraps a single value and
 * its comments into a Content tree. For reading, XML attributes are resolved from a static table,
 * and the SYSC-STRING-REF and SYSC-REF children go to the variation-not-supported reader.
 * endElement passes the element text through the hook's getValue and turns the result into a
 * DEFAULT attribute. Errors go into the shared OperationStatus, and each step returns null once it
 * is not ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer{
static public final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE(); 

static public final String TAG = "DEFAULT-VALUE"; 

/**
 * Name of the data-model attribute that is read when writing and created when reading; TAG is the
 * XML element name.
 */
static public final String ATTR_NAME = "DEFAULT"; 

/**
 * S and T are ignored, while BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL go to the
 * variation-not-supported reader.
 */
private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

static{		// add attributes
			
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);	
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);	
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);	
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);	
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);	
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);	
	}

/**
 * Returns an include-tree with the content of the attribute - if it exists.
 */
public static Content write (	final INode node, 
								final WriterOptions options, 
								final OperationStatus status)
{
	
	final CommentedValues attrValues = 
		getValues(node, options, status);
	
	// Checked before the null test because getValues returns null both on failure and when there
	// are no values.
	if (status.isOk() == false) {
		return null;
	}
	
	if (attrValues == null) {
		return null;
	}
	
	// More than one value records a max-occurrence violation for TAG and returns null, so, for
	// example, two defaults produce no output.
	if (attrValues.size() > 1) {
		// at the moment: only one value per attribute possible
		status.addStatus(
			ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				TAG, 1, node));
		return null;
	}
	
	final String[] values = attrValues.getValues();
	Content content = new Content();
	
	content.addPreComment(attrValues.getPreComment());
	content.addPostComment(attrValues.getPostComment());
	
	// create include tree
	if (values != null)
	{
		for (final String attrValue : values) {
		    final Content attr = new Content(
			    TAG, attrValue);
		    
		    content.add(attr);	    
		}
	}

	return content;
}

public static CommentedValues getValues( 	final INode node,
									final WriterOptions options, 
									final OperationStatus status)
{
	
	// No restriction is passed to the hook, and verifyValue below performs no pattern check.
	final Restriction restriction = null;
	
	CommentedValues cValues =
		DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF
		 .INSTANCE.getValues(
			node, 
			ATTR_NAME, 
			restriction,
			options, 		
			status);

	if (status.isOk() == false) {
		return null;
	}
	
	if (cValues != null) {
		
		final List<String> verifiedValues = new ArrayList<String>();

		final String[] values = cValues.getValues();
		
		if (values != null)
		{		
			for (final String value : values) {
				// Verification is reported under ATTR_NAME, here DEFAULT.
				if (verifyValue(node, ATTR_NAME, value, options, status)) {
					verifiedValues.add(value);
				}
				
				if (status.isOk() == false) {
					return null;
				}
			}
		}
		
		cValues.setValues(verifiedValues.toArray
					(new String[verifiedValues.size()]));
	}
	
	return cValues;
}

public static boolean verifyValue(	final INode node, 
									final String attribName,
									final String value,
									final AbstractWriterOptions options, 
									final OperationStatus status)
{
	// Both branches return true, so every value is kept whether or not validation is enabled.
	if(options.isValidationEnabled() == false)
	{
		
		return true;
	}

	return true;
}

@Override
public IXSDAttributeReader startAttribute(final String attrName, 
										  final XMLNode xmlNode,
										  final AbstractReaderOptions options,
										  final OperationStatus status)
{
	return s_attributes.get(attrName);
}

// business logic

@Override
public IGenericReader startElement (final XMLNode xmlNode,
					      final AbstractReaderOptions options, 
					      final OperationStatus status) { 
	// Only the two system-constant reference tags get a reader; any other child tag yields null.
	final String tag = xmlNode.getLocalName();
	
	if(tag.equals("SYSC-STRING-REF"))
	{
		return ASParserFactory.VARIATION_NOT_SUPPORTED;
	}

	if(tag.equals("SYSC-REF"))
	{
		return ASParserFactory.VARIATION_NOT_SUPPORTED;
	}
	
	return null;
}

@Override
public Object endElement(	final IXMLParser parser,
							final XMLNode xmlNode,
							final AbstractReaderOptions options,
							final OperationStatus status)
{

	Object ret = null;

	// ATTR_NAME is the constant "DEFAULT", so this branch always runs in this class.
	if("".equals(ATTR_NAME) == false)
	{
		try {
			// The raw element text is passed to the hook's getValue, which may return a changed
			// string or null.
			String value = xmlNode.getContent(); 

			value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(
				xmlNode, value, options, status);		
		
			if(status.isOk() == false)
			{
				return null;
			}	

			// A null from the hook yields no attribute; otherwise, if the hook returns "true", the
			// result is a DEFAULT attribute holding the one value "true".
			ret = (value == null) ? null 
				: ASDataModelFactory.INSTANCE.createAttribute(
					ATTR_NAME, new String[]{ value });

		} catch (final InvalidOperationException ex) {
			// An InvalidOperationException from either call is not rethrown: its status is merged
			// into status and ret stays null.
			status.addStatus(ex.getStatus());
		}
	}

     return ret;
}

}
