/*
 * Reads and writes the POST-BUILD-CHANGEABLE element, stored on a node as the
 * "POSTBUILDCHANGEABLE" attribute, whose values must pass Helper.isValidboolean. write takes
 * values from getValues, rejects more than one, and emits one element per value without XML
 * attributes. getValues skips missing or default attributes, treats calculated (automatic)
 * attributes specially, and filters every value through verifyValue. endElement turns the element
 * text into the attribute when reading, and errors go to the shared OperationStatus and lead to
 * null results.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.container_def;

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

public class POST_BUILD_CHANGEABLE implements IGenericReader {

  /**
   * Singleton INSTANCE 
   */
  static public final POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();

  /**
   * TAG used for marking error and warning messages, null for anonymous
   */
  static public final String TAG="POST-BUILD-CHANGEABLE";

  /**
   * name of the attribute (viewable to the user)
   */
  static public final String ATTR_NAME = "POSTBUILDCHANGEABLE";

  public POST_BUILD_CHANGEABLE(){
  }

  /**
   * create XMLContent hirarchy from node
   * @param node the node
   * @param options writer options
   * @param status operation status
   * @return XMLConent
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status){
    CommentedValues attrValues = getValues(node, options, status);
    if(!status.isOk())
      return null;  
    
    if(attrValues==null)
      return null;
    
    // For example, two values raise VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and nothing is
    // written.
    if(attrValues.size()>1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    String values[] = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if(values!=null)
    for(String attrValue : values){
      // Unlike DEFINITION_REF, the element carries text only, with no attribute map.
      Content attr = new Content(TAG, attrValue);
      content.add(attr);
    }
    return content;
  }

  /**get attribute values
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // An absent or default attribute writes nothing; write then returns null.
    if(attr==null || attr.isDefault())
      return null;

    CommentedValues cValues;
    if(attr instanceof IAutomaticAttribute){
      try {
        // Calculated values are evaluated with InvalidNode.get() as context, but only when XPath
        // writing is enabled or the node is an IDataNode.
        if(options.isWriteXPath() || (node instanceof IDataNode))
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        else {
          try {
            // Otherwise the value is not written: the result carries only a pre-comment such as "
            // @Calculated <path>: <attr>", and a warning is added.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment( " @Calculated "+path+": "+attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node));
            return comment;
          } catch(InvalidOperationException ioex){
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      }catch(Exception ex){
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME,node));
        return null;
      }
    } else {
      try {
        // Ordinary attributes are evaluated with the node itself as context.
        cValues = new CommentedValues(attr.getValues(node));
      }catch(InvalidOperationException ex){
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    if(cValues!=null){
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if(values!=null)
      for(String value:values)
      {
        // Non-boolean values are dropped; if the added status is not ok, the result is discarded.
        if(verifyValue(node, ATTR_NAME, value, options, status))
          verifiedValues.add(value);
        if(!status.isOk())
          return null;        
      }        
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * @param node the node
   * @param attribName real name of the attribute
   * @param value the value to verifiy
   * @param status OperationStatus
   * @return true if value is valid
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if(!options.isValidationEnabled())
      return true;
    
    // An invalid value is reported as CANNOT_WRITE_INVALID_VALUE on the node.
    if(!Helper.isValidboolean(value))
    {
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return false;  
    }
    return true;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status) {
  
    // The element has no children.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status) {
    
    if("".equals(ATTR_NAME)){
      return null;
    }
    
    try {
      String value = xmlNode.getContent();
      // Missing text becomes the empty string, so an empty element still yields an attribute whose
      // value is "".
      if(value == null)
        value = "";
      return (value==null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value}));
    } catch(InvalidOperationException ex){
      // A creation failure is copied into status and null is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}
