/*
 * Converts between the AUTO attribute of a node and the IS-AUTO-VALUE XML element. On writing,
 * getValues reads the attribute straight from the node. A calculated (automatic) attribute is
 * either evaluated or, when XPath writing is off and the node is not a data node, written only as
 * a comment. Values are then filtered by verifyValue, and write emits at most one element with no
 * XML attributes. On reading, S and T attributes are ignored and endElement turns the element
 * text, after the asc402 hook adjusts it, into an AUTO attribute returned directly.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * XML Parser class for IS_AUTO_VALUE.
 */
@Customized
public class IS_AUTO_VALUE
implements IGenericReader, IXSDAttributeContainer
{

	public static final IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();
    public static final String TAG = "IS-AUTO-VALUE";
	/**
	 * The name of the node attribute this class is responsible for or the empty String <b>("")</b>
	 * if this can not be determined because the value is more complex.
	 */
	public static final String ATTR_NAME = "AUTO";
    /** The valid values of this attribute. Normally specified by the pattern restriction of the attribute or of its element-type */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
    
	/**
     * The attributes of the originating element of this value.
     */
    
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
    static
    {
        // Only S and T are known and both are ignored; startAttribute returns null for any other
        // name.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes this attribute
     */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
        if(status.isOk()==false)
        {
            return null;
        }
        
        if(attrValues==null)
        {
            return null;
        }
		// At most one value is allowed; more than one adds a max-occurrence status and writes
		// nothing.
		if(attrValues.size()>1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

        String[] values = attrValues.getValues();

		Content content = new Content();
		
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if(values!=null)
		{
			for(String attrValue : values)
			{
				// Unlike DEFINITION-REF, the element is written without any XML attributes.
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // A missing attribute or one still at its default yields null, so write emits nothing for
        // it.
        if(attr==null || attr.isDefault())
        {
            return null;
        }

        CommentedValues cValues;
        if(attr instanceof IAutomaticAttribute)
        {
            // Check if we should write the original XPath entries
            try
            {
                // Real values are written when options ask for XPath output or the node is a data
                // node; they are evaluated against InvalidNode.get() rather than against node.
                if(options.isWriteXPath() || (node instanceof IDataNode))
                {
                    // Write the "real" content
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
                else
                {
                    // Write the content as a comment.
                    try
                    {
                        // Otherwise the value becomes a pre-comment " @Calculated <path>:
                        // <attribute>" using the node's ASPath without its type, and a
                        // calculated-attribute warning is added; the method returns at once, so
                        // verifyValue is never applied to it.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated "+path+": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    }
                    catch(InvalidOperationException ioex)
                    {
                        // A failing path lookup records its status and yields null, so nothing is
                        // written.
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            }
            catch(Exception ex)
            {
                // Any other exception in the automatic branch, for example from evaluating the
                // values, is reported as a calculated-attribute error for AUTO on this node.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }        
        }
        else
        {
            try
            {
                // A plain attribute is evaluated against node itself; an InvalidOperationException
                // records its status and yields null.
                cValues = new CommentedValues(attr.getValues(node));
            }
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if(cValues!=null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values!=null)
            {
                for(String value : values)
                {
                    // A rejected value is dropped if status stays ok; if status became not ok,
                    // null is returned instead of a partial result.
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if(status.isOk()==false)
                    {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * With validation disabled every value passes; otherwise RESTRICTION is applied, whose pattern
     * lists the alternatives 0, 1, true and false, and a violation is recorded on status before
     * false is returned.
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
     * {@inheritDoc}
     */
    @Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) 
	{
    	return s_attributes.get(attrName);
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		Object ret;
		// ATTR_NAME is "AUTO", so the else branch is the one that runs.
		if(ATTR_NAME.equals(""))
		{
			ret = null;
		}
		else
		{
			try
			{
				String value = xmlNode.getContent();
				// The hook may change the element text; a null from it leaves ret null, so no
				// attribute is created.
				value= lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
				if(status.isOk()==false)
				{
					return null;
				}
				ret = value==null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			}
			catch(InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// ret is returned directly, with no final hook call as in DEFINITION_REF.
		return ret;
	}
}
