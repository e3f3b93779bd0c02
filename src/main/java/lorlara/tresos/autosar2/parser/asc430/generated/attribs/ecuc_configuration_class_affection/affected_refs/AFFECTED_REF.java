package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

/**
 * Singleton reader/writer for the AFFECTED-REF element, which maps to the multi-valued model
 * attribute AFFECTED; values and XSD attributes come from the asc402 AFFECTED_REF hook.
 */
@Customized // custom version
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Singleton
	 */
	public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

	public static final String TAG = "AFFECTED-REF";
	public static final String ATTR_NAME = "AFFECTED";
	
	/**
	 * A value is one or more identifiers joined by '/', with an optional leading '/'; each segment
	 * starts with a letter and is followed by at most 1024 letters, digits or underscores. For
	 * example "/A/b_1" passes, while "A//B" and "1A" fail.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Capacity 8 holds the five XML attribute entries below without a rehash.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);


    static
    {
    	s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// An INDEX attribute gets its own reader, so indexed references are handled apart from the
		// plain attributes ignored above.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
	
	
    // =========================================
    // writers
    // =========================================
    
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
    	// A null result with an OK status means the node has nothing to write; a failed status
    	// aborts the whole write.
    	CommentedValues attrValues = getValues(node, options, status);
    	if (!status.isOk()) return null;
    	
		if (attrValues == null) return null;

		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
			
		if (values != null)
		{
			for (String attrValue : values)
			{
		        // Each value becomes its own AFFECTED-REF element with its XSD attributes. Unlike
		        // the single-valued writers, there is no limit on how many values are written.
		        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
		        // The first attribute error stops the write; elements already added are discarded
		        // along with the content.
		        if (!status.isOk()) return null;
		        content.add(attr);
			}
		}
		return content;
	}
	
	
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
		//
		// get values
		//
    	
		CommentedValues cValues = null;
    	Restriction restriction = RESTRICTION;
    	
    	// Values come from the asc402 hook, not from node.getAttribute, so that hook decides
    	// defaults and calculated values.
    	cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    	if (!status.isOk()) return null;

		//
		// verify values
		//
		
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			{
				String[] values = cValues.getValues();
				if (values != null)
				{
					for (String value : values)
					{
						// Invalid values are dropped, not kept. Because verifyValue adds a status
						// entry, the next check decides whether a dropped value also ends the
						// write.
						if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
						if (!status.isOk()) return null;
					}
				}
			}
			// The verified list replaces the original values. With validation off, every value
			// survives unchanged.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
    }


    /**
     * Verifies a value against the corresponding XSD type.
     * @param value the value to be verified.
     * @param options options used for writing values
     * @param status the operation status for collecting errors or warnings.
     * @return false, if value is invalid, true otherwise
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
		// When validation is disabled, every value passes, including values that break
		// RESTRICTION.
		if (!options.isValidationEnabled()) return true;
		
		// check overall restriction
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
				
		return true;
    }
	
	
    /**
     * Returns all XSD attributes and their corresponding values for the given node and value.
     * @param node the node being written
     * @param value the value being written
     * @param options options used for writing values
     * @param status the operation status to collect errors or warnings.
     * @return a map containing the XSD attribute names as key and the corresponding as value.
     */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
	}
    	
	
    // ===================================
	// readers
    // ===================================


    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Attributes not in the map return null.
        return s_attributes.get(attrName);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // empty XML element, nothing to be done
        return null;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;

        // The comparison is by reference against a literal. It is always false here because
        // ATTR_NAME is the constant "AFFECTED".
        if (ATTR_NAME == "")
        {
            // attribute has not been found in the XSD
            ret = null;
        }
        else
        {
            try
            {
            	String value = xmlNode.getContent();

                // custom hook
            	value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
                // A failure reported by the hook discards the element, even if a value was
                // returned.
                if (!status.isOk()) return null;

                // A null value from the hook means no attribute is created for this element.
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }

        return ret;
    }
}
