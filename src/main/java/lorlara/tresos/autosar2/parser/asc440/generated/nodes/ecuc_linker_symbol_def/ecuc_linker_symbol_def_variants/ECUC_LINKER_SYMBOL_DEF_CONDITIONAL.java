/*
 * Reads and writes the ECUC-LINKER-SYMBOL-DEF-CONDITIONAL element, which carries the string
 * constraints DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION. When reading, the S
 * and T attributes are ignored, and VARIATION-POINT maps to
 * ASParserFactory.VARIATION_NOT_SUPPORTED rather than to the ignore handler used for the
 * attributes. When writing, write sends the parent node alone through getNodesFromParent and then
 * doWrite, which adds the output of each of the four attribute writers to one element. Unlike the
 * wrapper's writer, write here has no occurrence-limit check. A status that is not ok at any step
 * gives null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {



  public final static ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();
  public final static String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";

  protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {
  }

  private static final Map<String, IXSDAttributeReader> s_attributes;

  private static final Map<String, IGenericReader> s_children;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);


    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    // This handler differs from the ignore handler used for S and T, so a VARIATION-POINT child
    // here goes to the not-supported handler instead of being passed over.
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }







  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){

    // The lookup uses the local name only. A tag outside s_children gives null.
    return s_children.get(xmlNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){

    return s_attributes.get(attrName);
  }


  /**
   * ret stays null if doWrite returned null or empty content. A result that is not null holds at
   * most one element, because getNodesFromParent yields only the parent.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status){

    Content ret = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);

    if(!(status.isOk())) return null;

    for (INode node : nodes) {

      Content childContent = doWrite(node, options, status);

      if (!(status.isOk())) return null;

      if (childContent != null && !childContent.isEmpty()) {

        if (ret == null) {

          ret = new Content();
        }

        ret.add(childContent);
      }
    }

    return ret;

  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){

    List<INode> nodeList = new ArrayList<INode>();

    // The candidate array holds only the parent. As a result, the loop runs once and adds the
    // parent, since shallWrite always returns true.
    INode[] aoChilds = {parent};

    for (INode node : aoChilds) {

      if (shallWrite(node, options, status))

        nodeList.add(node);

      if (!(status.isOk())) return nodeList;
    }
    return nodeList;
  }

  public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status){

    return true;
  }


  public static Content doWrite(INode parent, WriterOptions options, OperationStatus status){

    // The element index comes from Helper.getDesiredIndex on the parent node, where the other two
    // writers in this document pass -1.
    Content ret = new Content(TAG, Helper.getDesiredIndex(parent));



    // The four writers are called in a fixed order: DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
    // REGULAR-EXPRESSION. This order sets the child order in the output. Reordering these calls
    // changes the written element.
    ret.add(DEFAULT_VALUE.write(parent, options, status));

    // An early return after each child discards the content built so far, so a failure in, say,
    // MAX-LENGTH also drops the DEFAULT-VALUE output that was already added.
    if (!(status.isOk())) return null;


    ret.add(MAX_LENGTH.write(parent, options, status));

    if (!(status.isOk())) return null;


    ret.add(MIN_LENGTH.write(parent, options, status));

    if (!(status.isOk())) return null;


    ret.add(REGULAR_EXPRESSION.write(parent, options, status));

    if (!(status.isOk())) return null;

    // If none of the four children produced content, the result is null, and write adds nothing to
    // the wrapper.
    return ret.isEmpty() ? null : ret;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    return null;
  }


  public Map<String, IGenericReader> getChildReaders(){

    // Returns a copy, so callers cannot change the shared static s_children map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
