package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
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

/* Automatically generated code. Please do not edit it manually, use the api wizard instead */

public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer
{
    public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();
    
    public static final String TAG = "REQUIRES-INDEX";
    public static final String ATTR_NAME = "REQUIRES-INDEX";
    public static final Restriction RESTRICTION = new Restriction("","0|1|true|false",-1);
    
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    }
    
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
    {
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;        
        if (attrValues == null) return null;
        
        if(attrValues.size() > 1)
        {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
          return null;
        }
        final String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
          for(String attrValue : values)
          {
            Content attr = new Content(REQUIRES_INDEX.TAG, attrValue);
            content.add(attr);
          }
        }
        return content;
    }
    
    public static CommentedValues getValues(final INode node, final WriterOptions options,
                                            final OperationStatus status) 
    {
        // retrieve the attribute for the specified node
        IAttribute attr = node.getAttribute(ATTR_NAME);

        // if the attribute is not found and null is returned,
        // it means there is no REQUIRES-INDEX in this node
        if((attr == null) || (attr.isDefault()))
        {
            return null;
        }        
        
        CommentedValues cValues = null;
        
        // ATTENTION
        // auto attributes must be handled very carefully, if the resulting
        // attribute value is wrong, it can damage the configuration file for
        // AUTOSAR
        if (attr instanceof IAutomaticAttribute)
        {
          try
          {
            // verify if writing XPath is active or
            // the write node accessor has the type DataNode
            boolean writeXPath = options.isWriteXPath();
            boolean hasDataNodeAccessor  = node instanceof IDataNode;
            
            if(writeXPath || hasDataNodeAccessor)
            {
              // add only the pre calculated NODE values 
              cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            }
            else
            {
              // resolve the path only once and extract the
              // relevant path which contains only node identifiers which better
              // support an overview of the data
              try
              {
                String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                CommentedValues comment = new CommentedValues();
                comment.setPreComment(new StringBuilder().append(" @Calculated ")
                            .append(path)
                            .append(": ")
                            .append(attr.toString()).toString());
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node));
                return comment;
              }
              catch(InvalidOperationException ioex)
              {
                status.addStatus(ioex.getStatus());
                return null;                  
              }
            }
          }
          catch(Exception ex)
          {
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
            return null;            
          }
        }
        else
        {
          try
          {              
            cValues = new CommentedValues(attr.getValues(node));          
          }
          catch(InvalidOperationException ex)
          {
            status.addStatus(ex.getStatus());
            return null;
          }
        }
        
        // verify the attribute
        if (cValues != null)
        {
          List<String> verifiedValues = new ArrayList<String>();
          String[] values = cValues.getValues();
          if (values != null)
          {
            for(String value : values)
            {
              if (verifyValue(node,ATTR_NAME,value,options,status))
              {
                verifiedValues.add(value);
              }
              if (!status.isOk())
                return null;
            }
          }
          cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
          
        return cValues;
    }    
    
    public static boolean verifyValue(final INode node, final String attribName, final String value, 
                                      final AbstractWriterOptions options, final OperationStatus status)
    {
      if (!options.isValidationEnabled())
        return true;

      if (!RESTRICTION.isValid(value))
      {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        return false;
      }
      return true;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attrName); 
    }
    
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status)
    {
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser,final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
      Object ret;
      if (ATTR_NAME.equals(""))
        ret = null;
      else {
        try
        {
          String value = xmlNode.getContent();
          if (value == null)
            value = "";

          ret = ((value == null) ? 
              null : 
                ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
        }
        catch(InvalidOperationException ex)
        { 
          status.addStatus(ex.getStatus());
          return null;
        }
      }
      return ret;
    }
}
