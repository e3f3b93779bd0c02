package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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

/**
 * Reader and writer for the variants wrapper around the conditional string parameter definition.
 * It has no attribute table of its own.
 */
public class ECUC_STRING_PARAM_DEF_VARIANTS
implements IGenericReader
{
  /**
   * One shared, stateless instance, reused as the registered reader for this element.
   */
  public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
  
  public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
  
  protected ECUC_STRING_PARAM_DEF_VARIANTS() { }
  
  /* -------------------------------------------------------------------------
   * handling of child elements
   * -----------------------------------------------------------------------*/
  
  /** define all child elements and their reader handling */
  private static final Map<String, IGenericReader> s_children;
  
  static {
    // The only child is the conditional definition. Any other element name gets a null reader from
    // startElement.
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("ECUC-STRING-PARAM-DEF-CONDITIONAL", ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
  }
  
  /** Return a copy of registered child elements, mapped from name to handler */
  public Map<String, IGenericReader> getChildReaders() {
    // This returns a copy, so the shared static table cannot be changed through the result.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
  /* -------------------------------------------------------------------------
   * hooks for the ApplicationSchema reader
   * -----------------------------------------------------------------------*/ 
  
  /**
   * Hook to parse a container (based on an aggregattion relation denoted
   * by an XML sequence in the ApplicationSchema) into an abstract data model object.
   * This method is hooked by the generic DeserializeContainer< TModelObject > visitor
   * upon delegated parsing (AtpClass handler.deserializePrimitiveContent(...))
   *
   * This hook for a new object instance is invoked after parsing an
   * element from a <strong>concrete</strong> container
   * (e.g. <ECUC-STRING-PARAM-DEF-CONDITIONAL V="..."> in a <ECUC-STRING-PARAM-DEF-VARIANTS ...>-context),
   * in sequence order.
   * 
   * @param xmlNode identifies the xml element to parse
   * @param options identifies global parser options
   * @param status parser status object
   * @return an ITerminalReader object for the primitive object (string, int, ..) or an IGenericReader for
   *         abstract objects to use for parsing the element
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This returns null for any element other than ECUC-STRING-PARAM-DEF-CONDITIONAL.
    return s_children.get(xmlNode.getLocalName());
  }
  
  /**
   * Hook to parse a container (based on an aggregattion relation denoted
   * by an XML sequence in the ApplicationSchema) into an abstract data model object.
   * This method is hooked by the generic DeserializeContainer< TModelObject > visitor
   * upon delegated parsing (AtpClass handler.deserializePrimitiveContent(...))
   *
   * This hook is invoked after all child attributes and elements have been parsed and their values
   * registered (see arguments to method).
   *
   * @param xmlParser the XMLParser to use as part of the ReaderHooks reader object
   * @param xmlNode identifies the xml element to parse
   * @param options identifies global parser options
   * @param status parser status object
   * @return the parsed element as an ITerminalContainer or container type
   */
  public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // do nothing
    return null;
  }

  /* -------------------------------------------------------------------------
   * hooks for the ApplicationSchema writer
   * -----------------------------------------------------------------------*/
  
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // This stays null unless the single candidate node produces non-empty content, so nothing is
    // written for an empty wrapper.
    Content content = null;
    List<INode> nodes = getNodesFromParent(node, options, status);
    if(!status.isOk()) {
      return null;
    }
    for(INode tmpNode : nodes) {
      Content subContent = doWrite(tmpNode, options, status);
      if(!status.isOk()) {
        return null;
      }
      if(subContent!=null && !subContent.isEmpty()) {
        if(content==null) {
          content = new Content();
        }
        content.add(subContent);
      }
    }
    // At most one variants element is allowed. More than one piece of content is reported as a
    // max-occurrence violation, and null is returned.
    if(content!=null && content.length()>1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    return content;
  }

  /**
   * Return a list of parent nodes to parse from at this writer-component. In explicit contrast
   * to the method {@link #write(INode, WriterOptions, OperationStatus)} itself,
   * it solely take a parent INode as context, and not a List<INode>.
   * 
   * This method is intended to capture the logic of:
   * <ul>
   * <li> parsing from "sibling elements" of the parameter node within the data model </li>
   * <li> "classic IClass-derived parsing" </li>
   * </ul>
   * <br/>
   * By doing so, it calls a nested method for each instance to decide if
   * the instance shall actually be parsed.
   * <br/>
   * <strong>
   * NOTE:
   * Variants are currently simply ignored.
   * </strong>
   * <br/>
   * 
   * @param node the INode parent instance to start iteration of child nodes from
   * @param options a configured instance of {@link lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions WriterOptions}
   * @param status a status instance to register errors occurred during parsing at
   * @return list of INodes, empty if none; iff status is no ok(), list is non-parsable deterministically
   * @see #write(INode, WriterOptions, OperationStatus)
   * @see #shallWrite(INode, WriterOptions, OperationStatus)
   */ 
  public static List<INode> getNodesFromParent(INode node, WriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<INode>();
    // The candidate list is only the given node, so the loop runs exactly once.
    for(INode subNode : new INode[] { node }) {
      if(shallWrite(subNode, options, status)) {
        nodes.add(subNode);
      }
      if(!status.isOk()) {
        return nodes;
      }
    }
    return nodes;
  }
  
  /**
   * Decide, whether the instance represented by the specified INode datamodel object
   * shall actually be parsed.
   * <br/>
   * The base implementation of this method always returns true.
   * 
   * @param node the current INode instance under consideration
   * @param options a configured instance of {@link lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions WriterOptions}
   * @param status a status instance to register errors occurred during parsing at
   * @return iff status is no ok(), return value is non-parsable deterministically
   * @see #write(INode, WriterOptions, OperationStatus)
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // -1: no desired index
    Content content = new Content(TAG,-1);
    // The conditional writer receives the same node, not a child node. Both elements are built
    // from one data-model node.
    content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
    if(!status.isOk()) {
      return null;
    }
    // An empty wrapper is turned into null so that write() leaves the element out.
    if(content.isEmpty()) {
      content = null;
    }
    return content;
  }
}
