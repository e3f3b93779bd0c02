package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Writes the ORIGIN tag, taking the value from the nearest node up the parent chain that has a
 * non-empty origin.
 */
public class ORIGIN implements IValuesHook, IWriteHook {
  private static final String TAG = "ORIGIN";
  public static final ORIGIN INSTANCE = new ORIGIN();
  private static final String DEFAULT_ORIGIN = "unknown";

  private ORIGIN() {
    super();
  }

  /**
   * Get the value additionally also the comment for the value could be calculate
   * and set.
   * 
   * @param node    the ASC node where the value is requested
   * @param attrName  the attribute designated to get after
   * @param restriction the restrictions for set values
   * @param options   WriterOptions for get value
   * @param status  current OperationStatus should be return if an error occurs
   * @return instance of CommentedValues with the value for the tag and additional
   *     comments before and after the content
   */
  public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
    // Values are never provided here; output comes only from write.
    return null;
  }

  public Content write(INode node, AbstractWriterOptions options, OperationStatus status) {
    try {
      String value = null;
      INode currentNode = node;

      // Walks up to the root; an empty string counts the same as no origin.
      while(currentNode != null) {
        value = currentNode.getAttributeValueAsString(IAutosarConstants.ATTR_ORIGIN);
        
        if(value == null || value.isEmpty()) {
          currentNode = currentNode.getParent();
        } else {
          break;
        }
      }
      
      // When no ancestor has an origin, "unknown" is written.
      if(value == null || value.isEmpty()) {
        value = DEFAULT_ORIGIN;
      }
      
      return new Content(TAG, value);
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
  }


}
