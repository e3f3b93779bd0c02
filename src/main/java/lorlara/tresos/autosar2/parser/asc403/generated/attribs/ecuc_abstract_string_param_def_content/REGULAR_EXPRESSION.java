/*
 * Converts the REGULAR-EXPRESSION element between a data-model node and XML content. For writing,
 * write calls getValues. getValues fetches commented values through the asc402 REGULAR_EXPRESSION
 * hook singleton and keeps those that pass verifyValue. write then wraps them, at most one, into a
 * Content tree that carries the pre and post comments. For reading, startAttribute resolves XML
 * attribute names from a static table, startElement returns null for every child element, and
 * endElement hands the element to the same hook. A failure recorded in the shared OperationStatus
 * makes each step return null.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer{
/**
 * Shared singleton; the class declares no instance fields, so one object serves every read.
 */
static public final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION(); 

static public final String TAG = "REGULAR-EXPRESSION"; 

static public final String ATTR_NAME = ""; 

static public final Restriction RESTRICTION = new Restriction("", "", -1);

/**
 * Filled once in the static block and only read afterwards; a name absent from the map makes
 * startAttribute return null.
 */
private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

static{		// add attributes
			
		// The S and T attributes are handed to the factory's ignore reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);	
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);	
	}

/**
 * Returns an include-tree with the content of the attribute - if it exists.
 */
public static Content write (	final INode node, 
								final WriterOptions options, 
								final OperationStatus status)
{
	
	// getValues can record an error and return null at once, so status is tested before the null
	// check to keep a failure from being treated as an absent value.
	final CommentedValues attrValues = 
		getValues(node, options, status);
	
	if (status.isOk() == false) {
		return null;
	}
	
	if (attrValues == null) {
		return null;
	}
	
	// Only one value is written: with values {"a", "b"} the max-occurrence status is added for TAG
	// and null is returned, so nothing is written.
	if (attrValues.size() > 1) {
		// at the moment: only one value per attribute possible
		status.addStatus(
			ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				TAG, 1, node));
		return null;
	}
	
	final String[] values = attrValues.getValues();
	Content content = new Content();
	
	// Comments belong to the outer Content, while each value becomes a child Content built from
	// TAG and that value.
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
	
	final Restriction restriction = RESTRICTION;
	
	// Value lookup is delegated to the asc402 hook with this class's ATTR_NAME and RESTRICTION.
	CommentedValues cValues =
		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION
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
			// A rejected value is left out of the result; if the status added by verifyValue
			// leaves status not ok, the whole call returns null at once.
			for (final String value : values) {
				if (verifyValue(node, TAG, value, options, status)) {
					verifiedValues.add(value);
				}
				
				if (status.isOk() == false) {
					return null;
				}
			}
		}
		
		// The filtered values replace those in the same CommentedValues object; when every value
		// is rejected the array is empty, not null.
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
	// With validation off, every value is accepted without consulting RESTRICTION.
	if(options.isValidationEnabled() == false)
	{
		
		return true;
	}

	// A value that fails RESTRICTION is reported with node, name, value and the restriction's
	// text, and it is dropped by the caller.
	if(!RESTRICTION.isValid(value))
	{
		status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
				node,
				attribName,
				value,
				RESTRICTION.toString()));
		
		return false;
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
	return null;
    }

@Override
public Object endElement(	final IXMLParser parser,
							final XMLNode xmlNode,
							final AbstractReaderOptions options,
							final OperationStatus status)
{
     // The hook's result is returned as it is; this class adds no handling of its own on read.
     Object ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION
         .INSTANCE.endElement(parser, xmlNode, options, status);

     return ret;
}

}
