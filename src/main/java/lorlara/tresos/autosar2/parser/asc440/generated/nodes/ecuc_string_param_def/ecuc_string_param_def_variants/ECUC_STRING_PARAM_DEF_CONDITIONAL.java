package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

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

/**
 * Reader and writer for a conditional string parameter definition. It covers the default value,
 * the length limits and the regular expression.
 */
public class ECUC_STRING_PARAM_DEF_CONDITIONAL
implements IGenericReader, IXSDAttributeContainer
{
  /**
   * One shared, stateless instance, reused as the registered reader for this element.
   */
  public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();
  
  public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
  
  protected ECUC_STRING_PARAM_DEF_CONDITIONAL() { }
  
  /* -------------------------------------------------------------------------
   * handling of attributes
   * -----------------------------------------------------------------------*/
  
  /** define all attributes and their reader handling */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
    // The attributes S and T are read and ignored. For any other attribute, startAttribute returns
    // null.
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
    // A VARIATION-POINT child goes to the VARIATION_NOT_SUPPORTED handler. The other four entries
    // are the only content children that are parsed.
    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  /** Return a copy of registered child elements, mapped from name to handler */
  public Map<String, IGenericReader> getChildReaders() {
    // This returns a copy, so changes made by callers do not reach the shared table.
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
   * (e.g. <DEFAULT-VALUE V="..."> in a <ECUC-STRING-PARAM-DEF-CONDITIONAL ...>-context),
   * in sequence order.
   * 
   * @param xmlNode identifies the xml element to parse
   * @param options identifies global parser options
   * @param status parser status object
   * @return an ITerminalReader object for the primitive object (string, int, ..) or an IGenericReader for
   *         abstract objects to use for parsing the element
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This returns null for an element name that is not registered.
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
    // Unlike the wrapper writers, this method has no max-occurrence check. Whatever the candidate
    // loop yields is returned, and a result with no content stays null.
    Content parsedContent = null;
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
        if(parsedContent==null) {
          parsedContent = new Content();
        }
        parsedContent.add(subContent);
      }
    }
    return parsedContent;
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
    // Only the given node is considered, so this yields at most one entry.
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
    // Unlike the other writers, the element's position comes from Helper.getDesiredIndex(node)
    // rather than -1.
    Content parsedContent = new Content(TAG,Helper.getDesiredIndex(node));
    // The children are added in this fixed order: default value, max length, min length, regular
    // expression. The output order follows it.
    parsedContent.add(DEFAULT_VALUE.write(node, options, status));
    if(!status.isOk()) {
      return null;
    }
    parsedContent.add(MAX_LENGTH.write(node, options, status));
    if(!status.isOk()) {
      return null;
    }
    parsedContent.add(MIN_LENGTH.write(node, options, status));
    if(!status.isOk()) {
      return null;
    }
    parsedContent.add(REGULAR_EXPRESSION.write(node, options, status));
    if(!status.isOk()) {
      return null;
    }
    // If all four attribute writers produced nothing, this returns null instead of an empty
    // element.
    if(parsedContent.isEmpty()) {
      parsedContent = null;
    }
    return parsedContent;
  }
}
