/*
 * Writes and reads the POST-BUILD-VARIANT-MULTIPLICITY element, storing its data under the
 * attribute name POSTBUILDVARIANTMULTIPLICITY. On write, getValues takes values from the
 * WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and filters each one through verifyValue against
 * RESTRICTION. write then allows at most one remaining value and wraps it in a TAG element,
 * keeping the pre- and post-comments. On read, endElement passes the element text through the same
 * hook and turns a non-null result into a one-value attribute. The shared OperationStatus is
 * checked after each step, and a non-ok status ends the call with null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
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
 * Reads and writes the POST-BUILD-VARIANT-MULTIPLICITY attribute via WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.
 */
@Customized
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Singleton
	 */
	public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();

	public static final String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";
	/**
	 * Differs from TAG: the XML element uses the hyphenated tag, while the data model stores the
	 * value under this name.
	 */
	public static final String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";
	
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Holds readers for this element's XML attributes, filled once in the static block below.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);


    static
    {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
	
    
    // =========================================
    // writers
    // =========================================
    
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
    	// getValues has already removed values that failed verification, so the checks below only
    	// see accepted values.
    	CommentedValues attrValues = getValues(node, options, status);
    	if (!status.isOk()) return null;
    	
		// A null result from getValues means there is nothing to write; this is not treated as an
		// error.
		if (attrValues == null) return null;
		
		// Only one occurrence is allowed. With two accepted values, for example 0 and true, a
		// max-occurrence violation with limit 1 is recorded and nothing is written.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
			
		// When the value array is null, the returned content holds only the comments.
		if (values != null)
		{
			for (String attrValue : values)
			{
		        // The element is written with its text only and no XSD attributes.
		        Content attr = new Content(TAG, attrValue);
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
    	
    	// The hook receives the attribute name and restriction and decides which values, if any,
    	// to supply; any error it records makes this method return null.
    	cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    	if (!status.isOk()) return null;

		//
		// verify values
		//
		
		if (cValues != null)
		{
			// Values failing verifyValue are dropped rather than written. The status is checked
			// after each one, so the first violation that makes the status non-ok aborts with
			// null. If the status stays ok, only that value is lost.
			List<String> verifiedValues = new ArrayList<String>();
			{
				String[] values = cValues.getValues();
				if (values != null)
				{
					for (String value : values)
					{
						if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
						if (!status.isOk()) return null;
					}
				}
			}
			// The surviving values replace the original array in place, keeping the comments of
			// the same CommentedValues object.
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
		// With validation switched off, every value is accepted and status is left untouched.
		if (!options.isValidationEnabled()) return true;
		
		// check overall restriction 
		if (!RESTRICTION.isValid(value)) 
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
				
		return true;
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
        // Returns IGNORE_ELEMENT for "S" or "T"; any other name gives null from the map lookup.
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

        // ATTR_NAME is non-empty here, so the else branch always runs.
        if (ATTR_NAME == "")
        {
            // attribute has not been found in the XSD
            ret = null;
        }
        else
        {
            try
            {
            	// The hook may change the text or return null; a null result yields no attribute.
            	String value = xmlNode.getContent();

                // custom hook
            	value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) return null;

                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // An InvalidOperationException from the hook or from attribute creation is turned
                // into a status entry, and no attribute is returned.
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }

        return ret;
    }

}
