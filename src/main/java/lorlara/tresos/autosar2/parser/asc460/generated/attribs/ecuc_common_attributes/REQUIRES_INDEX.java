package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

/**
 * @generated
 */
public class REQUIRES_INDEX
	implements IGenericReader, IXSDAttributeContainer
{
	/** @generated */
	public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();

	
  /** @generated */
  public static final String TAG = "REQUIRES-INDEX";

  /** @generated */
  public static final String ATTR_NAME = "REQUIRES-INDEX";

  /** @generated */
  public static final Restriction RESTRICTION = new Restriction("","0|1|true|false",-1);
	
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static
	{
    s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT);
	}

  /**
   * @generated
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    
    if (!status.isOk())
    {
      return null;
    }
    
    if (attrValues == null)
    {
      return null;
    }
    
    if (attrValues.size() > 1)
    {
      status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( ATTR_NAME, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();
    
    Content content = new Content();
    content.addPreComment( attrValues.getPreComment());
    content.addPostComment( attrValues.getPostComment());

    if (values != null)
    {
      for (String attrValue : values)
      {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add( attr);
      }
    }
    return content;
  }

  /**
   * @generated
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    IAttribute attr = node.getAttribute( ATTR_NAME);
    if ((attr == null) || attr.isDefault())
    {
      return null;
    }

    CommentedValues cValues = null;

    if (attr instanceof IAutomaticAttribute)
    {
      try
      {
        if (options.isWriteXPath() || (node instanceof IDataNode))
        {
          cValues = new CommentedValues( attr.getValues( InvalidNode.get()));
        }
        else
        {
          try
          {
            String path = PathPointer.getWithoutType( node.getPathOfNode( "ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment( " @Calculated " + path + ": " + attr.toString());
            status.addStatus( ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING( ATTR_NAME, node));
            return comment;
          }
          catch (InvalidOperationException ioex)
          {
            status.addStatus( ioex.getStatus());
            return null;
          }
        }
      }
      catch (Exception ex)
      {
        status.addStatus( ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR( ATTR_NAME, node));
        return null;
      }
    }
    else
    {
      try
      {
        cValues = new CommentedValues( attr.getValues( node));
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus( ex.getStatus());
        return null;
      }
    }

    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // skip invalid attributes
          if (verifyValue( node, ATTR_NAME, value, options, status))
          {
            verifiedValues.add( value);
          }
          
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()]));
    }
    
    return cValues;
  }
  
  /**
   * @return true if the value is valid, false otherwise.
   * @generated
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled())
    {
      return true;
    }
    
    if (!RESTRICTION.isValid( value))
    {
      status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }

	/**
	 * {@inheritDoc}
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 * @generated
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get( attrName);
	}
	
	/**
	 * {@inheritDoc}
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 * @generated
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	/**
	 * End of this element tag. Now the attribute can be created.
	 * 
	 * {@inheritDoc}
	 * @return Object
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 * @generated
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
      if ("".equals( ATTR_NAME)) // no attribute name -> nothing to create
      {
      	ret = null;
      }
      else // attribute value is as string content of the element
      {
        try
        {
          String value = xmlNode.getContent();
        	if (value == null)
        	{
        	  value = "";
        	}
        	ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[]{ value});
        }
        catch (InvalidOperationException ex)
        {
          status.addStatus( ex.getStatus());
          return null;
        }
      }

      return ret;
	}
	
}
