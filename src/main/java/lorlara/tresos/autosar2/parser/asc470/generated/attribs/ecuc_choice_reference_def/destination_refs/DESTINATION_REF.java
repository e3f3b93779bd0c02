/*
 * Converts each DESTINATION-REF element of a choice reference definition to and from a REF
 * attribute that holds a reference path. For writing, getValues takes values from the asc402
 * DESTINATION_REF hook and keeps those that verifyValue accepts; when validation is on,
 * verifyValue checks each value against a slash-separated path pattern. write emits one
 * DESTINATION-REF element per accepted value, each carrying a DEST XML attribute that
 * getXSDAttributes builds from DEST.getValues. For reading, startAttribute routes DEST to its own
 * reader, ignores S, T, BASE and BLUEPRINT-VALUE, and sends INDEX to the indexed-ref-not-supported
 * reader. endElement converts the element text through the same hook into a REF attribute. Any
 * status error ends the current step.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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

/**
 * This represents an optional meta data tag in ecu configuration descriptions
 *
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

	public static final String TAG = "DESTINATION-REF";
	public static final String ATTR_NAME = "REF";
	/**
	 * The pattern accepts one or more segments separated by "/", with an optional leading "/".
	 * Each segment is a letter followed by up to 127 letters, digits or underscores, e.g.
	 * /Pkg/Mod_1 matches, while /Pkg/1Mod and Pkg//Mod do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",-1);

	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
	static
	{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * There is no max-occurrence check here: a list of references produces one DESTINATION-REF
	 * element per value.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = DESTINATION_REF.getValues(node, options, status);
		if (!status.isOk()) return null;

		if (attrValues == null)
		{
			return null; // no values to write
		}

		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null)
		{
			for (String attrValue : values)
			{
				// Each element receives the DEST attribute computed by getXSDAttributes for this
				// node.
				Content attr = new Content(DESTINATION_REF.TAG, attrValue,
						DESTINATION_REF.getXSDAttributes(node, attrValue, options, status));
				// A DEST error aborts the whole write, and any elements already added are
				// discarded.
				if (!status.isOk()) return null;

				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// The same restriction is given to the hook and then checked again value by value in
		// verifyValue.
		Restriction restriction = DESTINATION_REF.RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF
				.INSTANCE.getValues(node, DESTINATION_REF.ATTR_NAME, restriction, options, status);
		if (!status.isOk())
		{
			return null;
		}

		if (cValues!=null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, DESTINATION_REF.ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					// The first recorded error stops the loop and returns null instead of a
					// partial list.
					if (!status.isOk())
					{
						return null;
					}
				}
			}
			// Stores only the accepted references, in their original order.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node,
										String attribName,
										String value,
										AbstractWriterOptions options,
										OperationStatus status)
	{
		if (!options.isValidationEnabled())
		{
			return true;
		}

		// With validation on, a value such as Pkg/My Mod fails because a space is outside the
		// segment characters; the error names attribName and the pattern.
		if (!DESTINATION_REF.RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
					DESTINATION_REF.RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Builds the XML attributes for one DESTINATION-REF element. DEST is included when it has
	 * exactly one value, and the map is empty when DEST has none. On an error the map is returned
	 * without DEST, so callers must check status.
	 */
	public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options,
													OperationStatus status)
	{
		Map<String,String> attributes = new LinkedHashMap<String,String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) return attributes;

		if (values != null && values.size() > 0)
		{
			// DEST holds a single value, so more than one records a max-occurrence error and the
			// map is returned without DEST.
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",1,node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}

    /**
     * Returns the reader registered for attrName, e.g. DEST.INSTANCE for DEST, or null for an
     * unlisted name.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;
        // ATTR_NAME is REF, so the conversion branch is the one taken.
        if (!DESTINATION_REF.ATTR_NAME.equals(""))
        {
            try
            {
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF
                        .INSTANCE.getValue(xmlNode, value, options, status);
                if (status.isOk())
                {
                    // e.g. if the hook returns /Pkg/Mod, the result is a REF attribute holding
                    // ["/Pkg/Mod"]; a null from the hook gives no attribute.
                    ret = value == null ? null:ASDataModelFactory.INSTANCE.createAttribute(
                            DESTINATION_REF.ATTR_NAME,new String[]{value});
                }
                else
                {
                    return null;
                }
            }
            catch (InvalidOperationException ex)
            {
                // An InvalidOperationException is converted into a status entry, and null is
                // returned.
                status.addStatus(ex.getStatus());
                return null;
            }
       }
       else
       {
           ret = null;
       }
       return ret;
    }

}
