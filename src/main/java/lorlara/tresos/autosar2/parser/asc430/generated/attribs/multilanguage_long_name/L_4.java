package lorlara.tresos.autosar2.parser.asc430.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.language_specific.L;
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

/**
 * This class is used to read/write attribute LONG_NAME
 */
@Customized
public class L_4 implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * the instance of the class
	 */
	public final static L_4 INSTANCE= new L_4();

        /**
         * Element tag written for each value, while ATTR_NAME is the attribute name stored in the
         * data model; the two differ here.
         */
        public static final String TAG= "L-4";

        public static final String ATTR_NAME= "LONG-NAME";
	
	/**
	 * Attributes read from the XML element; any other attribute name yields null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes= new HashMap<String, IXSDAttributeReader>(4);
        static
	{
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
            // Only "L" gets a real reader; "S" and "T" are read and dropped.
            s_attributes.put("L", L.INSTANCE);
	}

	/**
	 * Writes the attribute values of the given node as xml content
	 * @param node the node
	 * @param options the writer options
	 * @param status the status
	 * @return the content, or null if there are no values or an error occurred
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
            // A failed status is checked before the null result, so an error is reported as null
            // even when values were returned.
            CommentedValues attrValues= getValues(node, options, status);
            if (!status.isOk()){
    	            return null;
            }
            if (attrValues == null){ 
    	            return null;
            }
            // Values may be empty after verification; the result is then a Content that holds only
            // the comments.
            String[] values= attrValues.getValues();

            final Content content= new Content();
            content.addPreComment(attrValues.getPreComment());
            content.addPostComment(attrValues.getPostComment());
            if (values != null){
                for (final String attrValue : values) {
                    // One TAG element per value, each with its own XSD attributes; the first
                    // failing status drops the whole content, not only that entry.
                    final Content attr= new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                    if (!status.isOk()){
    	                    return null;
                    }                
                    content.add(attr);
                }
            }
            return content;
	}

	/**
	 * Returns the attribute values
	 * @param node the node
	 * @param options the writer options
	 * @param status the status
	 * @return the values
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
        {
            // No restriction for this attribute, so the hook gets null and verifyValue accepts
            // every value.
            final Restriction restriction= null;
            // Values come from the asc402 hook, not an asc430 one.
            CommentedValues cValues= lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
            if (!status.isOk()){
    	            return null;
            }
            if (cValues != null){
        	// Only values that pass verifyValue are kept, in their original order; the rest are
        	// dropped silently.
        	final List<String> verifiedValues= new ArrayList<String>();
        	final String[] values= cValues.getValues();
        	if (values != null){
            	    for (final String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)){
                        verifiedValues.add(value);
                    }
                    // Checked after each value so that a status failure inside verifyValue stops
                    // the loop and discards all values.
                    if (!status.isOk()){
        	            return null;
                    }
                }
        	}
        	// Replaces the values on the object from the hook, so the caller sees only the kept
        	// values.
        	cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
            return cValues;
        }
			
	/**
	 * Returns true if the value is valid. This attribute has no restriction,
	 * so every value is accepted.
	 * @param node the node
	 * @param attribName the attribute for which the value should be verified
	 * @param value the attribute value
	 * @param options the options
	 * @param status the status
	 * @return true, if the value is valid
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
        {
            // With validation on or off the result is the same, true.
            if (!options.isValidationEnabled())
            {
                //no validation enabled - accept the value
                return true;
            }

            return true;
        }

        /**
	 * Returns the attribute as XSD
	 * @param node the node
	 * @param value the value
	 * @param options the options
	 * @param status the status
	 * @return the attributes as xsd
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(
			node, value, options, status);
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		// Returns null for unknown attribute names.
		return s_attributes.get(attrName);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
        {
            // These inline markup children are skipped; their text is not given a reader of its
            // own.
            final String tag= xmlNode.getLocalName();
            if (tag.equals("TT"))
            {
                return ASParserFactory.IGNORE_ELEMENT;
            }
            if (tag.equals("E"))
            {
                return ASParserFactory.IGNORE_ELEMENT;
            }
            if (tag.equals("SUP"))
            {
                return ASParserFactory.IGNORE_ELEMENT;
            }
            if (tag.equals("SUB"))
            {
                return ASParserFactory.IGNORE_ELEMENT;
            }
            if (tag.equals("IE"))
            {
                return ASParserFactory.IGNORE_ELEMENT;
            }
            // Any other child element gets no reader.
            return null;
        }

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
        {
            Object ret= null;
            // ATTR_NAME is a non-empty constant, so this branch is always taken.
            if (!"".equals(ATTR_NAME)){
        	try{
                    // initialize values
                    String value= xmlNode.getContent();

                    // extension hook
                    value= lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value, options, status);
                    // A hook that fails the status yields no attribute even if it returned a
                    // value.
                    if (!status.isOk()){
                        return null;
                    }

                    // create node
                    ret= (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
                    // A null value from the hook creates no attribute.
                    return ret;
                }
                catch (final InvalidOperationException ex)
                {
                    // A creation failure is moved into the status, and null is returned rather
                    // than throwing.
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
            return ret;
        }
	
}
