/*
 * Reads and writes the ECU-EXTRACT-REF element as a reference node of type ECU_EXTRACT. Writing
 * walks the parent's subtree through getNodesFromParent, which flattens list nodes and keeps the
 * reference nodes that shallWrite accepts. doWrite then renders each kept node as a DEST attribute
 * plus a text value, which comes from a hook in the asc402 customizing package and is checked
 * against RESTRICTION. Parsing reads no child elements: attributes are dispatched through the
 * static attribute map, and endElement creates the reference node, routing its value through the
 * same hook. At most one rendered element per parent is accepted.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer {

  public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
  
  public static final String TAG = "ECU-EXTRACT-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "ECU_EXTRACT";
  /**
   * The pattern describes a reference path: an optional leading slash, then one or more
   * slash-separated segments, each a letter followed by up to 1024 letters, digits or underscores;
   * for example /EcuExtract/Root fits this shape.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  /**
   * Attribute readers keyed by XML attribute name: DEST has a dedicated reader, S, T and BASE are
   * ignored, INDEX goes to the not-supported handler, and any other name gets null from
   * startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }
    
  protected ECU_EXTRACT_REF() {}

  /* **************************************************
   * WRITER SPECIFIC CODE
   * **************************************************/
  public static Content write(INode parent,
                             WriterOptions options,
                             OperationStatus status) {
    Content result = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) {
      return null;
    }
    for(INode node : nodes) {
      Content nodeContent = doWrite(node, options, status);
      if(!status.isOk()) {
        return null;
      }
      if(nodeContent != null && !nodeContent.isEmpty()) {
        if(result == null) {
          result = new Content();
        }
        result.add(nodeContent);
      }
    }
    // At most one reference may be rendered per parent; a second non-empty result records a
    // max-occurrence violation and drops all output.
    if(result != null && result.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return result;
  }    
    
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options, 
                                               OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    // List and list-schema children are descended into, so matching references nested at any depth
    // of lists are collected in depth-first iteration order.
    Iterator<INode> nodeIter = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
    while(nodeIter.hasNext()) {
      if(!status.isOk()) {
        return result;
      }
      INode currNode = nodeIter.next();
      // Nodes rejected by the writer options are skipped before the list check, so a rejected list
      // also hides every reference beneath it.
      if(!options.shouldBeWritten(currNode)) {
        continue;
      }
      if(currNode instanceof ListDataNode ||
         currNode instanceof ListSchemaNode) {
        result.addAll(getNodesFromParent(currNode, options, status));
        if(!status.isOk()) {
          return result;
        }
      } else {
        // Non-list nodes are kept only if shallWrite accepts them; all others are passed over
        // without any status entry.
        if(shallWrite(currNode, options, status)) {
          result.add(currNode);
        }
        if(!status.isOk()) {
          return result;
        }
      }
    }
    return result;
  }

  public static boolean shallWrite(final INode node,
                                   final WriterOptions options, 
                                   final OperationStatus status) {
    // The decision rests on the reference node class and on the node type equalling ECU_EXTRACT
    // alone.
    return (node instanceof ReferenceDataNode &&
            TYPE.equals(node.getNodeType()));
  }
  
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status) {
    Content result = new Content(TAG, -1);
    // Attributes are set first, so a DEST error such as a duplicate value aborts before the value
    // is read.
    result.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk()) {
      return null;
    }
    // A null value yields an element with attributes only, or, when there is no DEST either, an
    // empty element that the isEmpty check turns into null.
    CommentedValue value = getValue(node, options, status);
    if(!status.isOk()) {
      return null;
    }
    if(value != null) {
      result.setValue(value.getValue());
    }
    return (result.isEmpty()) ? null : result;
  }

  public static CommentedValue getValue(INode node, 
                               WriterOptions options,
                               OperationStatus status) {
    // The value itself is produced by the asc402 hook; this method adds only restriction
    // validation on top.
    lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF hook = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE;  
    CommentedValue value = hook.getValue(node, 
                                               options, 
                                               status);
    if(!status.isOk()) {
      return null;
    }
    // The node name is passed as the attribute name shown in any restriction violation.
    verifyValue(node, 
                node.getName(), 
                (value != null) ? value.getValue(): null, 
                options, 
                status);
    if(!status.isOk()) {
      return null;
    }
    return value;
  }

  public static void verifyValue(final INode node,
                               final String attribName,
                               final String value,
                               WriterOptions options,
                               OperationStatus status) {
    
    // A missing value is never validated.
    if(value == null) {
      return;
    }
    if (!options.isValidationEnabled()) {      
      return;
    } 
    
    // A mismatch only records a status entry and does not return early; getValue detects it
    // through status.isOk() and returns null.
    if(!RESTRICTION.isValid(value)) {      
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }
  
  public static Map<String, String> getXSDAttributes(INode node, 
                                                     String value,
                                                     WriterOptions options,
                                                     OperationStatus status) {
    // Insertion-ordered map that ends up either empty or holding the single DEST entry.
    Map<String, String> result = new LinkedHashMap<String, String>();
    CommentedValues attributes = null;
    attributes = DEST.getValues(node, options, status);
    if(!status.isOk()) {
      return result;
    }
    // With no DEST value the map stays empty, and the element is written without attributes.
    if(attributes == null || attributes.size() <= 0) {
      // no value there
    } else {
      // More than one DEST value is a max-occurrence violation; the empty map is returned, and the
      // status makes doWrite discard the element.
      if(attributes.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return result;
      } else {
        result.put("DEST", attributes.getValues()[0]);
      }
    }
    return result;
  }
  
  /* **************************************************
   * PARSER SPECIFIC CODE
   * **************************************************/   
  
  @Override
  public IGenericReader startElement(XMLNode node,
                                     AbstractReaderOptions options,
                                     OperationStatus status) {         
    // The element has no child elements to read; its text is taken in endElement through
    // getContent.
    return null;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String key,
                                            XMLNode node,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    // Returns null for attribute names not in the map.
    return s_attributes.get(key);
  }
  
  @Override
  public Object endElement(IXMLParser parser, 
                           XMLNode node,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    Object ret = null;
    String name = null;
    // The name comes directly from the NAME attribute and is handed to the factory as null when
    // the attribute is absent.
    if(node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }
    INode result = null;
    try {
      String type = node.getAttribute("TYPE");
      if(type == null) {
        type = TYPE;
      }
      result = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if(result instanceof IValueNode) {
        String value = null;
        // A VALUE attribute takes precedence over the element's text content.
        if(node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        } else {
          value = node.getContent();
        }
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF hook = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE;
        // The hook may rewrite or clear the raw value; a null result leaves the node without a
        // value.
        value = hook.getValue(node, value, options, status);
        if(!status.isOk()) {
          return null; 
        }
        if(value != null) {
          ((IValueNode)result).setValue(value,
                                        1024,
                                        status);
          if(!status.isOk()) {
            return null;
          }
        }        
      }
    } catch (InvalidOperationException e) {
      // Factory or value errors become status entries, so the parser receives null together with
      // the reason.
      status.addStatus(e.getStatus());
      return null;
    }
    ret = result;
    return ret;
  }
}
