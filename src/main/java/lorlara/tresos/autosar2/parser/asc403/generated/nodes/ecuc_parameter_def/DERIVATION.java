/*
 * Reads and writes the DERIVATION element of a parameter definition. When reading, a single
 * stateless instance looks up child elements and attributes by name in two static maps: the S and
 * T attributes go to the factory's IGNORE_ELEMENT reader, and CALCULATION-FORMULA goes to its
 * VARIATION_NOT_SUPPORTED reader. When writing, write treats the parent node itself as the only
 * candidate, and doWrite builds one DERIVATION element from the ECUC-QUERYS and INFORMAL-FORMULA
 * output of that same node. Each step checks the shared OperationStatus and returns null once it
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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

public class DERIVATION
  implements
    IGenericReader,
    IXSDAttributeContainer
{
  /**
   * Shared instance that parent readers register as a child reader; the constructor is protected,
   * so this is the usual way to get one.
   */
  public final static DERIVATION INSTANCE = new DERIVATION();
  /**
   * Filled once in the static block and only read afterwards; startAttribute looks names up here,
   * so an attribute not listed yields null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes;
  /**
   * Keyed by local element name; startElement returns null for any name not listed here.
   */
  private final static Map<String, IGenericReader> s_children;
  public final static String TAG = "DERIVATION";
    
  static{
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    s_children = new HashMap<String, IGenericReader>(4);
    s_children.put( "ECUC-QUERYS", ECUC_QUERYS.INSTANCE );
    s_children.put( "INFORMAL-FORMULA", INFORMAL_FORMULA.INSTANCE );
    s_children.put( "CALCULATION-FORMULA", ASParserFactory.VARIATION_NOT_SUPPORTED );
  }
  
  protected DERIVATION(){}
  
  /**
   * Runs doWrite on each candidate from getNodesFromParent and skips null or empty entries, so
   * content stays null when nothing was produced. A result whose length is at most one is
   * returned; anything longer counts as a second DERIVATION, which breaks the limit of one.
   */
  public static Content write(final INode parent,
                    final WriterOptions options,
                    final OperationStatus status){
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()){
      return null;
    }
    for (final INode node : nodes){
      final Content entry = doWrite(node, options, status);
      if(!status.isOk()){
        return null;
      }
      if(entry == null || entry.isEmpty()){
        continue;
      }
      if(content == null){
        content = new Content();
      }
      content.add(entry);
    }
    // A null content means the node had nothing to write, and it is returned as null without any
    // status entry.
    if(null == content || content.length() <= 1){
      return content;
    }
    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
    return null;
  }
  
  /**
   * Wraps the parent in a one-element array, so the list is either just the parent or empty; with
   * shallWrite as shown it is always the parent.
   */
  public static List<INode> getNodesFromParent(final INode parent,
                               final WriterOptions options,
                               final OperationStatus status){
    final List<INode> children = new ArrayList<INode>();
    for (final INode child:new INode []{parent}){
      if(shallWrite(child,options,status)){
        children.add(child);
      }
      // Stops at the first failing status and returns what was collected so far; write then sees
      // the failed status and returns null.
      if(!status.isOk()){
        return children;
      }
    }
    return children;
  }
  
  public static boolean shallWrite(final INode node,
                                   final WriterOptions options,
                                   final OperationStatus status){
    return true;
  }

  /**
   * Passes the same node, not a child of it, to both child writers, and their order here fixes
   * their order in the output. An index of -1 is passed to Content for this element.
   */
  public static Content doWrite(final INode node,
                             final WriterOptions options,
                             final OperationStatus status){
    final int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    content.add(ECUC_QUERYS.write(node, options, status));
    if(!status.isOk()){
      return null;
    }
    content.add(INFORMAL_FORMULA.write(node, options, status));
    if(!status.isOk()){
      return null;
    }
    // Returning null for an empty element lets write skip it, so no bare DERIVATION tag is
    // emitted.
    return content.isEmpty() ? null :content;
  }
  
  @Override
  public IGenericReader startElement(final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName,
      final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    // Returns null, so closing this element yields no value to the caller.
    return null;
  }

  /**
   * Hands out a copy, so callers cannot change the shared static map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
