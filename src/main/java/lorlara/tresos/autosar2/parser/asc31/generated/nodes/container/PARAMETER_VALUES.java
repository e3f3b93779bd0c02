/*
 * Turns a data model node into a PARAMETER-VALUES XML element and, when reading, routes each typed
 * value child element (boolean, enumeration, float, function name, integer, linker symbol, string)
 * to its reader. write picks the nodes through getNodesFromParent and shallWrite, then doWrite
 * gathers the output of the seven value writers under one element. All methods share one
 * OperationStatus, and any failure ends the work with null. An element with nothing inside is
 * dropped rather than written empty.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values.BOOLEAN_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values.ENUMERATION_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values.FLOAT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values.FUNCTION_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values.INTEGER_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values.LINKER_SYMBOL_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values.STRING_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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

public class PARAMETER_VALUES implements IGenericReader
{
  public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();

  public static final String TAG = "PARAMETER-VALUES";
  
  /**
   * Seven names are registered in a map sized 16, and each is bound to the singleton reader for
   * that value type.
   */
  private static final Map< String, IGenericReader > s_children = new HashMap< String, IGenericReader >(16);
  static {
    s_children.put( "BOOLEAN-VALUE", BOOLEAN_VALUE.INSTANCE );
    s_children.put( "ENUMERATION-VALUE", ENUMERATION_VALUE.INSTANCE );
    s_children.put( "FLOAT-VALUE", FLOAT_VALUE.INSTANCE );
    s_children.put( "FUNCTION-NAME-VALUE", FUNCTION_NAME_VALUE.INSTANCE );
    s_children.put( "INTEGER-VALUE", INTEGER_VALUE.INSTANCE );
    s_children.put( "LINKER-SYMBOL-VALUE", LINKER_SYMBOL_VALUE.INSTANCE );
    s_children.put( "STRING-VALUE", STRING_VALUE.INSTANCE );
  }

  protected PARAMETER_VALUES(){}

  /**
   * this method represents the entry point for writing objects.
   * it will be called for child groups, too.
   * 
   * @param parent
   *          node that shall be written.
   * @param options
   *          translation options.
   * @param status
   *          status.
   */
  public static Content write(final INode parent,
                                final WriterOptions options,
                                final OperationStatus status)
  {
    // This stays null until a non-empty entry arrives, so a parent without parameter values gives
    // null and not an empty container.
    Content content = null;

    final List< INode > nodes = getNodesFromParent(parent, options, status);
    // A status that has already failed, whether before this call or during node selection, stops
    // the write here.
    if(!status.isOk()) { return null; }

    for(INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if(!status.isOk()) {
        return null;
      }else if(entry != null && !entry.isEmpty()) {
        if(content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // Only one PARAMETER-VALUES per parent is allowed. Two or more entries add a max-occurrence
    // violation naming this tag and the parent, and nothing is returned.
    if(content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  public static List< INode > getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status) {
    // The parent is the only candidate, so the loop runs exactly once.
    final INode[] PARENTS = { parent };
    final List< INode > children = new ArrayList< INode >();
    for(INode child: PARENTS)
    {
      if(shallWrite(child, options, status))
      {
        children.add(child);
      }      
      if(!(status.isOk()))
        return children;
    }
    return children;
  }

  public static boolean shallWrite(final INode child,
                                     final WriterOptions options,
                                     final OperationStatus status) {
    // Every node is accepted, with no test on the node or the options.
    return true;
  }

  public static Content doWrite(
    final INode parent,
    final WriterOptions options,
    final OperationStatus status
  ) {
    int desiredIndex = -1;
    // The element starts with this tag and desired index -1. The child writers then run in a fixed
    // order (boolean, enumeration, float, function name, integer, linker symbol, string), and that
    // order sets where each one's output is added. For example, if only INTEGER_VALUE and
    // STRING_VALUE return content, the element holds the integer output first and the string
    // output second.
    Content content = new Content(TAG, desiredIndex);

      // writing child groups
      content.add(BOOLEAN_VALUE.write(parent, options, status));
    // Each check stops at the first failing writer, so later value types are not written and the
    // partial element is discarded.
    if(!status.isOk()) { return null; }
      content.add(ENUMERATION_VALUE.write(parent, options, status));
    if(!status.isOk()) { return null; }
      content.add(FLOAT_VALUE.write(parent, options, status));
    if(!status.isOk()) { return null; }
      content.add(FUNCTION_NAME_VALUE.write(parent, options, status));
    if(!status.isOk()) { return null; }
      content.add(INTEGER_VALUE.write(parent, options, status));
    if(!status.isOk()) { return null; }
      content.add(LINKER_SYMBOL_VALUE.write(parent, options, status));
    if(!status.isOk()) { return null; }
      content.add(STRING_VALUE.write(parent, options, status));
    if(!status.isOk()) { return null; }
    
    // If no writer added anything, null tells write to leave this parent out.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Looks up the reader by local name, giving null for any name outside the seven registered
    // ones.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    // Closing the element yields no value of its own.
    return null;
  }

  public Map< String, IGenericReader > getChildReaders() {
    // A fresh copy is returned, so edits by the caller do not reach the shared static table.
    return new HashMap< String, IGenericReader >(s_children);
  }
}
