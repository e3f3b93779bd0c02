/*
 * Converts between the DEF attribute of a data node and the DEFINITION-REF XML element. On
 * writing, getValues fetches values through the asc402 hook and filters them with verifyValue.
 * write then turns the single allowed value into an element whose DEST attribute comes from
 * getXSDAttributes. On reading, startAttribute picks readers from s_attributes, and endElement
 * turns the element text, after the hook adjusts it, into a DEF attribute that the hook's
 * endElement finalizes. Each step returns null, or the map built so far, as soon as status is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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
 * XML Parser class for DEFINITION_REF.
 */
@Customized
public class DEFINITION_REF
implements IGenericReader, IXSDAttributeContainer
{

	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
    public static final String TAG = "DEFINITION-REF";
	/**
	 * The name of the node attribute this class is responsible for or the empty String <b>("")</b>
	 * if this can not be determined because the value is more complex.
	 */
	public static final String ATTR_NAME = "DEF";
    /** The valid values of this attribute. Normally specified by the pattern restriction of the attribute or of its element-type */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
	/**
     * The attributes of the originating element of this value.
     */
    
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
    /**
     * Keyed by XML attribute name: DEST has its own reader, S, T and BASE are ignored, and INDEX
     * gets a reader marking indexed references as unsupported.
     */
    static
    {
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Writes this attribute
     */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
        // Status is checked before the null test because a failed lookup also returns null; this
        // way an earlier error never leads to partial content being written.
        if(status.isOk()==false)
        {
            return null;
        }
        
        if(attrValues==null)
        {
            return null;
        }
		// The element may occur at most once; if the hook yields two values, for example "/A/B"
		// and "/A/C", a max-occurrence status is added and nothing is written.
		if(attrValues.size()>1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

        String[] values = attrValues.getValues();

		Content content = new Content();
		
		// Comments are attached even when values is null, so a node carrying only comments still
		// yields a Content.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if(values!=null)
		{
			for(String attrValue : values)
			{
				// Each value becomes one DEFINITION-REF element with the XML attributes from
				// getXSDAttributes; that call can fail on DEST, so status is checked before the
				// element is added.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if(status.isOk()==false)
				{
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

    /**
     * The hook supplies the raw values for ATTR_NAME and RESTRICTION; each value is then passed to
     * verifyValue, and only values it accepts are kept.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // Allow this value to be customized
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(status.isOk()==false)
        {
            return null;
        }
        if(cValues!=null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values!=null)
            {
                for(String value : values)
                {
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // A rejected value is simply dropped if status stays ok; if verifyValue left
                    // status not ok, the whole result is discarded and null returned.
                    if(status.isOk()==false)
                    {
                        return null;
                    }
                }
            }
            // The filtered array replaces the hook's values on the same object, so the pre- and
            // post-comments set by the hook are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * With validation disabled every value passes; otherwise RESTRICTION's pattern is applied, a
     * path of slash-separated segments each starting with a letter followed by letters, digits or
     * underscores, with an optional leading slash.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if(!options.isValidationEnabled())
        {
            return true;
        }
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        
        return true;
    }
    

    /**
     * Builds the XML attributes for one written element; DEST is the only one. If DEST has no
     * values the map stays empty, and if it has more than one a max-occurrence status is added and
     * the empty map is returned. The LinkedHashMap keeps attributes in insertion order.
     */
    public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
      Map<String,String> attributes = new LinkedHashMap<String,String>();
      {
          
          CommentedValues values = DEST.getValues(node, options, status);
          if(status.isOk()==false)
          {
              return attributes;
          }
          if(values!=null && values.size()>0)
          {
              if(values.size()>1)
              {
                  status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                  return attributes;
              }
              attributes.put("DEST", values.getValues()[0]);
          }
      }
      return attributes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) 
	{
    	// Names not in the table, for example an unknown attribute, yield null.
    	return s_attributes.get(attrName);
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // No reader is supplied for any child element of DEFINITION-REF.
        return null;
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		Object ret;
		if(ATTR_NAME.equals(""))
		{
			ret = null;
		}
		else
		{
			try
			{
				// The element text is passed through the hook, which may change it; a null from
				// the hook means no attribute is created, but ret still goes to the hook's
				// endElement.
				String value = xmlNode.getContent();
				value= lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(status.isOk()==false)
				{
					return null;
				}
				ret = value==null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			}
			catch(InvalidOperationException ex)
			{
				// Failures in reading the content, the hook or attribute creation record their
				// status and return null, skipping the final hook call.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The hook gets the created DEF attribute, or null, and decides the object returned to the
		// parser.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
