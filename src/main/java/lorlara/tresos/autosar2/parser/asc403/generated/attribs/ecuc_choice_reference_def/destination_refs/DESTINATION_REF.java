/*
 * Converts DESTINATION-REF elements of choice reference definitions to and from the REF attribute
 * of a data-model node, together with the DEST XML attribute. For writing, write calls getValues,
 * which goes through the asc402 DESTINATION_REF hook and keeps only values that pass the
 * RESTRICTION path check. For each kept value, write calls getXSDAttributes, which takes the value
 * from the DEST class and places it in the element's attribute map. write does not limit the
 * number of values; each becomes its own child Content. For reading, DEST is handed to
 * DEST.INSTANCE, and endElement turns the element text, after the hook's getValue, into a REF
 * attribute.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer{
static public final DESTINATION_REF INSTANCE = new DESTINATION_REF(); 

static public final String TAG = "DESTINATION-REF"; 

static public final String ATTR_NAME = "REF"; 

/**
 * Read as a regular expression, the pattern allows an optional leading slash and then
 * slash-separated segments, each a letter followed by up to 1024 letters, digits or underscores;
 * for example, "/Pkg/Module_1" fits.
 */
static public final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

/**
 * Filled once in the static block; startAttribute returns null for any name not listed.
 */
private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

static{		// add attributes
			
		// DEST has its own reader, BASE, S and T are ignored, and INDEX goes to the
		// indexed-ref-not-supported reader.
		s_attributes.put(
				"DEST", 
				DEST.INSTANCE);	
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);	
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);	
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);	
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);	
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
	
	if (status.isOk() == false) {
		return null;
	}
	
	if (attrValues == null) {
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
		    // getXSDAttributes is called for each value, so every child element carries its own
		    // attribute map.
		    final Content attr = new Content(
			    TAG, attrValue, 
			    getXSDAttributes(node, attrValue, options, status));
		    
		    // getXSDAttributes can record an error and still return a map, so status is checked
		    // before the child is added.
		    if (status.isOk() == false) {
			return null;
		    }
		    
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
	
	CommentedValues cValues =
		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF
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
				// Values that fail RESTRICTION are dropped; the loop ends with null only if the
				// added status leaves status not ok.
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
	if(options.isValidationEnabled() == false)
	{
		
		return true;
	}

	// A failing value is reported with node, name, value and the restriction's text, and false
	// drops it.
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

public static Map<String, String> getXSDAttributes(
				final INode node, 
				final String value,
				final WriterOptions options, 
				final OperationStatus status)
{
	// A LinkedHashMap keeps the XML attributes in the order they are put.
	final Map<String, String> attributes = 
		new LinkedHashMap<String, String>();
	
	CommentedValues values = null;
	
	// search for attribute 'DEST'
	
	values =	DEST.getValues(
						node, 
						options, 
						status);
	
	// On failure an empty map is returned, so callers must check status, as write does.
	if (status.isOk() == false) {
		return attributes;
	}
	 
	// With no DEST value the element is written without a DEST attribute.
	if (
			(values != null) && 
			(values.size() > 0)
		)
	{
		// Two or more DEST values record a max-occurrence violation for DEST and return the
		// still-empty map.
		if (values.size() > 1)
		{
			// at the moment: only one value allowed
			status.addStatus(
				ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					"DEST", 1, node));
			return attributes;
		}

		// A single DEST value X gives the map {DEST=X}.
		attributes.put(
		    "DEST", 
			values.getValues()[0]);
	}

	return attributes;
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
	// Child elements get no reader: null is returned for every tag.
	return null;
    }

@Override
public Object endElement(	final IXMLParser parser,
							final XMLNode xmlNode,
							final AbstractReaderOptions options,
							final OperationStatus status)
{

	Object ret = null;

	// ATTR_NAME is the constant "REF", so this branch always runs in this class.
	if("".equals(ATTR_NAME) == false)
	{
		try {
			String value = xmlNode.getContent(); 

			value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE
				.getValue(xmlNode, value, options, status);		
		
			if(status.isOk() == false)
			{
				return null;
			}	

			// A null value from the hook yields no attribute; otherwise a REF attribute holding
			// that one string is created.
			ret = (value == null) ? null 
				: ASDataModelFactory.INSTANCE.createAttribute(
					ATTR_NAME, new String[]{ value });

		} catch (final InvalidOperationException ex) {
			// The exception's status is merged into status, and null is returned instead of
			// rethrowing.
			status.addStatus(ex.getStatus());
		}
	}

    return ret;
}

}
