/*
 * Turns a data-model node's VALUE text into XML content when writing, and stores a VALUE element's
 * text on its parent XML node when reading. On the write side, write asks getNodesFromParent for
 * candidate nodes, which consults shallWrite, then calls doWrite for each one. doWrite gets the
 * text from getValue, which delegates to the asc403 VALUE hook and then runs verifyValue. Each
 * step records problems in the shared OperationStatus, and each caller returns null as soon as
 * that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader instance; the constructor is protected, so subclasses can still create their
     * own.
     */
    public static final VALUE INSTANCE = new VALUE();

    public static final String TAG = "VALUE";

    public static final Restriction RESTRICTION = new Restriction("",
            "", -1);

  /**
   * Maps attribute names seen on the VALUE element to their readers; each of the four listed names
   * gets IGNORE_ELEMENT, and startAttribute returns null for any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
       s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
       s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
       s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
       s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
       
    }

    protected VALUE() {
    }

    public static Content write(INode parent,
            WriterOptions options,
            OperationStatus status) {
  Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
            }

        // Collects every non-empty entry into one Content; an entry that is null or empty is
        // skipped without error.
        for (INode node : nodes) {
  Content entry = doWrite(node, options, status);
  if (!status.isOk()) {
            return null;
  } else if (entry != null && !entry.isEmpty()) {
  if (content == null) {
   content = new Content();
            }
   content.add(entry);
        }
        }

  // More than one collected item breaks the single-occurrence rule for VALUE, so a violation is
  // reported against the parent and nothing is written.
  if ((content != null) && (content.length() > 1)) {
    status.addStatus(
    ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                          1,
                          parent));
     return null;
    }
  return content;
    }

  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options,
                                                OperationStatus status) {

    List<INode> children = new ArrayList<INode>();

    // The parent itself is the only candidate, so the returned list holds at most one node.
    for (INode child : new INode[] {parent}) {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }

      if (!status.isOk()) {
        return children;
      }
    }

  return children;
    }


    /**
     * Accepts every node and never touches the status.
     */
    public static boolean shallWrite(INode node,
                                   WriterOptions options,
                                   OperationStatus status) {

    return true;

    }

    public static Content doWrite(INode node,
            WriterOptions options,
            OperationStatus status) {

  final int desiredIndex = -1;
  Content content = new Content(TAG, desiredIndex);

  CommentedValue value = getValue(node, options, status);
  if (!status.isOk()) {
            return null;
        }


  // In spec-conform mode a missing text is replaced rather than dropped: a null CommentedValue
  // becomes one holding an empty string, and a null inner value is set to an empty string, so
  // setValue always receives a non-null text in this mode.
  if (options.isSpecConform()) {
  if (value == null) {
        value = new CommentedValue("");
  } else if (value.getValue() == null) {
        value.setValue("");
        }
    }

  if (value != null) {
    content.setValue(value.getValue());
    }

  // Returns null instead of an empty Content, so write treats it as nothing to add.
  return (content.isEmpty()) ? null : content;

    }

    public static CommentedValue getValue(INode node,
            WriterOptions options,
            OperationStatus status) {

  CommentedValue value =
    lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE
     .getValue(node, options, status);
  if (!status.isOk()) {
            return null;
        }

    // The node's own name serves as the attribute name in any restriction message.
    verifyValue(node,
        node.getName(),
        (value != null) ? value.getValue() : null,
                options,
                status);
  if (!status.isOk()) {
            return null;
        }
  return value;
    }

  /**
   * Only records a violation and returns nothing, so callers must check status.isOk afterwards; a
   * null value or disabled validation skips the check entirely.
   */
  public static void verifyValue(INode node,
                                 String attribName,
                                 String value,
                                WriterOptions options,
                                OperationStatus status) {

    if (value == null) {
            return;
        }

  if (!options.isValidationEnabled()) {
            return;
        }

  if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                  attribName,
                                  value,
                                  RESTRICTION.toString()));
    }
  }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                      AbstractReaderOptions options,
                                      OperationStatus status) {
  // this is an attribute
  return null;
  }

  /**
   * A null result means no reader is registered for that attribute name.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    return s_attributes.get(attrName);
  }

    /**
     * Called when the VALUE element closes: its text is copied onto the parent XML node under TAG,
     * and null is returned so the element itself yields no object.
     */
    @Override
    public Object endElement(IXMLParser parser,
                            XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status) {



    String val = xmlNode.getContent();

  // A second VALUE under the same parent is reported as a duplicate, and the text stored first is
  // kept.
  if (xmlNode.getParent().hasAttribute(TAG)) {
    status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
     return null;
    }

  // Missing text is stored as an empty string, so the parent still records that a VALUE was
  // present.
  if (val == null) {
    val = "";
    }
    xmlNode.getParent().setAttribute(TAG, val);
  return null;


    }

}
