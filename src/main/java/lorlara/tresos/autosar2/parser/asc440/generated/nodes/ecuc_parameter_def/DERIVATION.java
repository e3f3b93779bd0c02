package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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
 * Reader and writer for the DERIVATION element. Reading dispatches child elements and attributes
 * through the static tables below, and writing emits at most one DERIVATION element built from the
 * same node.
 */
public class DERIVATION
implements IGenericReader, IXSDAttributeContainer
{
  /**
   * One shared, stateless instance is registered as the reader for this element. The constructor
   * is protected, so other code reuses this instance instead of creating new ones.
   */
  public static final DERIVATION INSTANCE = new DERIVATION();
  
  public static final String TAG = "DERIVATION";
  
  protected DERIVATION() { }
  
  /* -------------------------------------------------------------------------
   * handling of attributes
   * -----------------------------------------------------------------------*/
  
  /** define all attributes and their reader handling */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
    // The attributes S and T are accepted but discarded. Any other attribute name gets no reader,
    // because the lookup in startAttribute returns null for it.
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /* -------------------------------------------------------------------------
   * handling of child elements
   * -----------------------------------------------------------------------*/
  
  /** define all child elements and their reader handling */
  private static final Map<String, IGenericReader> s_children;
  
  static {
    // The keys must match the XML local names exactly, since startElement looks them up by
    // getLocalName(). A name that is not listed here gets a null reader.
    s_children = new HashMap<String, IGenericReader>(4);
    s_children.put("ECUC-QUERYS", ECUC_QUERYS.INSTANCE);
    s_children.put("INFORMAL-FORMULA", INFORMAL_FORMULA.INSTANCE);
    // A CALCULATION-FORMULA child is routed to the VARIATION_NOT_SUPPORTED handler instead of
    // being parsed. Only the queries and the informal formula are read and written here.
    s_children.put("CALCULATION-FORMULA", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  /** Return a copy of registered child elements, mapped from name to handler */
  public Map<String, IGenericReader> getChildReaders() {
    // This returns a fresh copy, so callers can change the returned map without touching the
    // static table that is shared by all readers.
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
   * (e.g. <ECUC-QUERYS V="..."> in a <DERIVATION ...>-context),
   * in sequence order.
   * 
   * @param xmlNode identifies the xml element to parse
   * @param options identifies global parser options
   * @param status parser status object
   * @return an ITerminalReader object for the primitive object (string, int, ..) or an IGenericReader for
   *         abstract objects to use for parsing the element
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This returns null for an element name that is not registered; the caller is left to deal
    // with it.
    return s_children.get(xmlNode.getLocalName());
  }
  
  /**
   * Hook to parse a container (based on an aggregattion relation denoted
   * by an XML sequence in the ApplicationSchema) into an abstract data model object.
   * This method is hooked by the generic DeserializeContainer< TModelObject > visitor
   * upon delegated parsing (AtpClass handler.deserializePrimitiveContent(...))
   *
   * This method hooks a single start attribute event, denoted by a ATTRS<NAME> element
   * (e.g. <SOMECLASS S="..." T="...">
   * 
   * @param attrName name of the ATTRS attribute
   * @param xmlNode identifies the xml element to parse
   * @param options identifies global parser options
   * @param status parser status object
   * @return an IXSDAttributeReader object for the attribute to use for parsing, null upon error
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This returns null for any attribute other than S or T.
    return s_attributes.get(attrName);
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
    // This stays null until some child produces non-empty content, so an empty derivation writes
    // nothing at all.
    Content content = null;
    List<INode> nodes = getNodesFromParent(node, options, status);
    // The status is checked after each step. Once an error has been recorded, the method returns
    // null instead of returning partial content.
    if(!status.isOk()) {
      return null;
    }
    for(INode tmpNode : nodes) {
      Content subContent = doWrite(tmpNode, options, status);
      if(!status.isOk()) {
        return null;
      }
      // Null or empty results are skipped. Only those results could leave content null at
      // the end of the loop.
      if(subContent!=null && !subContent.isEmpty()) {
        if(content==null) {
          content = new Content();
        }
        content.add(subContent);
      }
    }
    // The schema allows at most one DERIVATION. Two or more non-empty results are reported as a
    // max-occurrence violation, and nothing is written.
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
    // The only candidate is the node itself, wrapped in a one-element array. The result therefore
    // holds at most one node.
    for(INode subNode : new INode[] { node }) {
      if(shallWrite(subNode, options, status)) {
        nodes.add(subNode);
      }
      // On an error the list gathered so far is returned, but the caller checks the status and
      // drops it.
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
    // The children are written in this fixed order, queries first and then the informal formula,
    // which sets their order in the output.
    content.add(ECUC_QUERYS.write(node, options, status));
    if(!status.isOk()) {
      return null;
    }
    content.add(INFORMAL_FORMULA.write(node, options, status));
    if(!status.isOk()) {
      return null;
    }
    // If neither child produced anything, this returns null instead of an empty DERIVATION tag, so
    // that write() skips it.
    if(content.isEmpty()) {
      content = null;
    }
    return content;
  }
}
