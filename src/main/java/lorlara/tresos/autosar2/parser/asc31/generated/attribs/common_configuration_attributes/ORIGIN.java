package lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the XML tag <b>ORIGIN</b> (attribute definition).<br>
 * <h3>XML Documentation:</h3>
 * <ul>
 * <li>XML element: ORIGIN</li>
 * <li>Attribute node name: ORIGIN</li>
 * </ul><br>
 * For this purpose the following classes exist:
 * <ul>
 * <li>IGenericReader
 * </ul>
 */
public class ORIGIN implements IGenericReader
{
  /**
   * Constant that represents an <code>ORIGIN</code> instance.<br>
   */
  public static final ORIGIN INSTANCE = new ORIGIN();

  /**
   * XML tag name.<br>
   */
  public final static String TAG = "ORIGIN";

  /**
   * Defined attribute nod name.<br>
   */
  public final static String ATTR_NAME = "ORIGIN";

  /**
   * Writes at most one ORIGIN tag; more than one value is reported as a max-occurrence violation
   * and nothing is written.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    //get value to set        
    CommentedValues attrValues = ORIGIN.getValues(node, options, status);
    
    if(!status.isOk())
      return null;

    if(attrValues == null) // has AS default or no value at all
    {
      return null;
    }

    if(attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN.TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();

    // return one tag for each value.
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if(values != null)
    {
      for(String attrValue : values)
      { 
        Content attr = new Content(TAG, attrValue);
         content.add(attr);
      }
    }

    return content;
  }

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
	  IAttribute attribute = node.getAttribute(ATTR_NAME);
		// Default values are never written, so the ORIGIN tag is left out entirely.
		if(attribute == null || attribute.isDefault())
			return null;
		
		CommentedValues cValues;
    if(attribute instanceof IAutomaticAttribute)
    {
			try 
			{
				// An automatic value can only be written as a real value when XPath output is on
				// or the node is a data node; otherwise a comment is produced in its place.
				boolean isCalculatedError = !options.isWriteXPath() && !(node instanceof IDataNode);
      if(isCalculatedError)
      {
    	  try
      	{
        String nodePath = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
        CommentedValues comment = new CommentedValues();
        // The comment records the path and the calculated value so the information is not lost,
        // even though no value is written.
        comment.setPreComment(" @Calculated "+nodePath+": " + attribute.toString());
        
				// 'calculated' attributes are not written; only a comment and a warning are produced.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("ORIGIN", node));
        // The returned object carries only a pre comment and no values, so write emits the comment
        // without an ORIGIN tag.
        return comment;
      	} catch(InvalidOperationException ioex)
      	{
      		status.addStatus(ioex.getStatus());
      		return null;
      	}
      }
			else // this is only allowed for data node path pointers.
			{
			    // Evaluated against InvalidNode rather than the node itself, so the computed
			    // values do not depend on the current node.
			    cValues = new CommentedValues(attribute.getValues(InvalidNode.get()));
			}
			} catch (Exception ex)
			{
			  // Any failure while computing the automatic value, not only
			  // InvalidOperationException, is reported as a calculated-attribute error.
			  status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("ORIGIN", node));
			  return null;
			}
    }
    else
    {
      try
      {
      	cValues = new CommentedValues(attribute.getValues(node));
      }
      catch(InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
		
		if(cValues == null)
			return null;
		
		//now verify the values individually
		List<String> verifiedValues = new ArrayList<String>();
		String[] values = cValues.getValues();
		if(values != null)
		{
			for(String value : values)
			{
				//otherwise we don't want this value
				if(verifyValue(node, ATTR_NAME, value, options, status))
					verifiedValues.add(value);
        
				if(!status.isOk())
					return null;
			}
		}
		// Values that fail the string check are dropped; the remaining ones are kept in their
		// original order.
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
	  return cValues;
	}

  //value verifier method
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if(!options.isValidationEnabled()) return true;
    
		//verify the value is a valid string
		if(!Helper.isValidstring(value))
		{
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
  }

  //
  // Interface implementations
  //

  //IGenericReader
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
		return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // if XML attribute ORIGIN is defined, parse it as internal AS data node.
    if("".equals(ATTR_NAME))
    {
      return null;
    }
    else
    {
      try
      {
        String attrValue = xmlNode.getContent();
        // Empty element content becomes an empty string, so an ORIGIN attribute is always created
        // and never null.
        if (attrValue == null) attrValue = "";
        return attrValue == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{attrValue});
      }
      catch(InvalidOperationException ex){
        status.addStatus(ex.getStatus());
        return null;
      }
    }
  }
}
