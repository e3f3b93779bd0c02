package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains the parser and writer implementations for the
 * >ECU-EXTRACT-REF< element.
 * 
 * <ul>
 * <li>Parser: {@link ECU_EXTRACT_REF#startElement(XMLNode, AbstractReaderOptions, OperationStatus)} and
 * {@link ECU_EXTRACT_REF#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)}</li>
 * <li>Writer: {@link ECU_EXTRACT_REF#write(INode, WriterOptions, OperationStatus)}</li>
 * <li>Node type: {@link ReferenceDataNode}</li>
 * </ul>
 */
@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer {

  /**
   * this value object represents all features within this class.
   */
  public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
  /**
   * Contains the XML element name.
   */
  public static final String TAG = "ECU-EXTRACT-REF"; //$NON-NLS-1$
  /**
   * Contains the corresponding Node class.
   */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  /**
   * Contains the node type for its data. Internally used to identify this node type within the parser.
   */
  public static final String TYPE = "ECU_EXTRACT"; //$NON-NLS-1$
  /**
   * Contains the associated value restriction, this value restriction is independent from any type restriction.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1); //$NON-NLS-1$ //$NON-NLS-2$
  /**
   * Contains all available attributes.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static {
    // DEST is the only attribute that gets parsed; S, T and BASE are read and dropped, and INDEX
    // goes to a reader that marks indexed references as unsupported.
    s_attributes.put("DEST", DEST.INSTANCE); //$NON-NLS-1$
    // following the ignored elements/attributes
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED); //$NON-NLS-1$
  }

  protected ECU_EXTRACT_REF() {
    // nothing to do here
  }

  /**
   * This method handles the writing of a container node.
   * 
   * @param parent
   *          represents the parent node which represents the customer configuration
   * @param ascWriterOptions
   *          represents options for the writer
   * @param operationStatus
   *          we use this to collect affected nodes and to inform the caller if an operation failed.
   * @return may be null or a valid content instance. Note, if you return null you must add the error info to the operation status.
   */
  public static Content write(INode parent, WriterOptions ascWriterOptions, OperationStatus operationStatus) {
    Content content = null;
    // we handle the parent as a group and evaluate all possible children
    List<INode> nodes = getNodesFromParent(parent, ascWriterOptions, operationStatus);
    // either the getNodesFromParent method was not successful
    if (!operationStatus.isOk()) {
      // The list can be partial when collection failed, so it is never written in that case.
      return null;
    }
    for (INode node : nodes) {
      Content c = doWrite(node, ascWriterOptions, operationStatus);
      // check for errors
      if (!operationStatus.isOk()) {
        return null;
      }
      if (c == null || c.isEmpty()) {
        // nothing to do
        continue;
      }
      if (content == null) {
        content = new Content();
      }
      content.add(c);
    }
    // Only one ECU-EXTRACT-REF per parent is allowed; because list nodes are searched recursively,
    // matches from different nested lists also count towards this single limit.
    if (content != null && content.length() > 1) {
      operationStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  /**
   * this method collects all nodes below the parent which shall be written, descending into list nodes. Each occurred problem is added to the operation
   * status.
   * 
   * @param parent
   *          represents the parent node which represents the customer configuration
   * @param ascWriterOptions
   *          represents options for the writer
   * @param status
   *          is used to collect all handled nodes and to report any occurred problem.
   * @return the list with touched nodes.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions ascWriterOptions, OperationStatus status) {
    // we handle the parent as a group and evaluate all possible children
    // this list contains all elements which must be written
    List<INode> nodes = new ArrayList<INode>();
    for (INode node : Helper.getChildren(parent, ascWriterOptions.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return nodes; // we return here, as there is an error which shall gate a status to be ok.
      }
      // Nodes turned off by the writer options are skipped before the list check, so their whole
      // subtree is left out too.
      if (!ascWriterOptions.shouldBeWritten(node)) {
        // skip the node, as this is not to be written
        continue;
      }
      // List nodes are containers and are never written themselves; their children are collected
      // in depth-first order, so a reference inside a nested list counts as a direct one.
      if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
        nodes.addAll(getNodesFromParent(node, ascWriterOptions, status));
        if (!status.isOk()) {
          // A failure deeper in the recursion ends the whole walk, not just the current branch.
          return nodes; // we return here, as there is an error which shall gate a status to be ok.
        }
      } else {
        if (shallWrite(node, ascWriterOptions, status)) {
          nodes.add(node);
        }
        if (!status.isOk()) {
          return nodes; // we return here, as there is an error which shall gate a status to be ok.
        }
      }
    }
    return nodes;
  }

  /**
   * This method does a simple check to be used to determine if a node shall be written.
   * 
   * @param node
   *          represents a node which shall be checked
   * @param ascWriterOptions
   *          represents options for the writer
   * @param status
   *          is used to collect error associated with shall be written
   * @return true if the node will be written and false otherwise.
   */
  public static boolean shallWrite(INode node, WriterOptions ascWriterOptions, OperationStatus status) {
    // Only reference nodes of type ECU_EXTRACT are written; other reference types under the same
    // parent are ignored.
    if (node instanceof ReferenceDataNode) {
      if (TYPE.equals(node.getNodeType())) {
        return true;
      }
    }
    return false;
  }

  /**
   * This method write the given node to a content object, which will be used to write it out. Should only be called if {@link #shallWrite(INode, WriterOptions, OperationStatus)} was
   * called on the node and the result was <code>true</code>.
   * 
   * @param node
   *          this node shall be written to the output
   * @param ascWriterOptions
   *          represents options for the writer
   * @param operationStatus
   *          we use this to collect affected nodes and to inform the caller if an operation failed.
   * @return may be null or a valid content instance. Note if you return null you must add the error info to the operation status.
   */
  public static Content doWrite(INode node, WriterOptions ascWriterOptions, OperationStatus operationStatus) {
    Content content = new Content(TAG, -1);
    // Attributes are set before the value is read; if either step fails, null is returned and the
    // element is dropped.
    content.setAttributes(getXSDAttributes(node, null, ascWriterOptions, operationStatus));
    if (!operationStatus.isOk()) {
      return null;
    }
    CommentedValue value = getValue(node, ascWriterOptions, operationStatus);
    if (!operationStatus.isOk()) {
      return null;
    }
    // A null value is allowed and just leaves the element without text; if it has no DEST either,
    // it counts as empty.
    if (value != null) {
      content.setValue(value.getValue());
    }
    return content.isEmpty() ? null : content;
  }

  /**
   * This method calls all the hooks to prepare the value to write out. The returned {@link CommentedValue} may be <code>null</code>, in that case the input is not erroneous. If the operation
   * status is ok and the returned commented value is equal <code>null</code> we must ignore the element in the writer.
   * 
   * @param currentNode
   *          represents the node from which the value is extracted
   * @param ascWriterOptions
   *          represents options for the writer
   * @param status
   *          contains state information about the parser/writer and can also be used to retrieve warnings and errors.
   * @return may be null or a valid commented value object.
   */
  public static CommentedValue getValue(INode currentNode, WriterOptions ascWriterOptions, OperationStatus status) {
    // The value is prepared by the ECU_EXTRACT_REF hook from the asc402 package; its result is
    // checked against this schema's restriction.
    CommentedValue cv = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(currentNode,
        ascWriterOptions, status);
    if (!status.isOk()) {
      return null;
    }
    // A null commented value is passed on as a null string, which verifyValue accepts without
    // checking.
    verifyValue(currentNode, currentNode.getName(), cv != null ? cv.getValue() : null, ascWriterOptions, status);
    if (!status.isOk()) {
      return null;
    }
    return cv;
  }

  /**
   * this method must be used to check the value with the implemented restrictions from the corresponding XSD file. Each violated restriction will case an error which is added to the operation
   * status.
   * 
   * @param node
   *          represents a node to support the logger with a little more information which attribute has the error
   * @param attribName
   *          same as for node but for more speed.
   * @param value
   *          represents the value which must be checked.
   * @param ascWriterOptions
   *          represents options for the writer
   * @param status
   *          is used to collect all occurred error.
   */
  public static void verifyValue(INode node, String attribName, String value, WriterOptions ascWriterOptions, OperationStatus status) {
    if (value == null) {
      return;
    }
    // When validation is off, any string is written, even one that breaks the path pattern.
    if (!ascWriterOptions.isValidationEnabled()) {
      return;
    }
    // The pattern accepts slash-separated names that start with a letter and continue with
    // letters, digits or underscores, with an optional leading slash; for example "/Pkg/Ecu_1" is
    // valid, but "/1Pkg" and "Pkg//Ecu" are not.
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return;
    }
  }

  /**
   * This method is used to extract all the attributes required by the XSD schema. Relevant attributes are the >DEST< attributes.
   * 
   * @param node
   *          represents the node to export the attributes from
   * @param value
   *          represents the value of the attribute requested from the attribute container.
   * @param ascWriterOptions
   *          represents options for the writer
   * @param status
   *          contains state information about the parser/writer and can also be used to retrieve warnings and errors.
   * @return a map with all found values. Note the key is the attribute name as defined by the XSD and the value the corresponding value to write in the attribute.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions ascWriterOptions, OperationStatus status) {
    // A LinkedHashMap keeps attributes in the order they were added, which is the order they are
    // written out.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues cvs = DEST.getValues(node, ascWriterOptions, status);
    if (!status.isOk()) {
      return attributes;
    }
    if (cvs != null && cvs.size() > 0) {
      // a maximum occurence of 1 is specified, but we had more occurences of this element
      if (cvs.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node)); //$NON-NLS-1$
        return attributes;
      }
      attributes.put("DEST", cvs.getValues()[0]); //$NON-NLS-1$
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode currentNode, AbstractReaderOptions options, OperationStatus operationStatus) {
    // A reference element has no child elements, so no child reader is returned.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode currentNode, AbstractReaderOptions options, OperationStatus operationStatus) {
    Object ret = null;
    String name = null;
    if (currentNode.hasAttribute("NAME")) {
      name = currentNode.getAttribute("NAME");
    }
    INode node = null;
    try {
      String type = currentNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        // set value
        String sValue = null;
        if (currentNode.hasAttribute("VALUE")) {
          sValue = currentNode.getAttribute("VALUE");
        } else {
          // Without a VALUE attribute, the element text is used as the reference path.
          sValue = currentNode.getContent();
        }
        // The hook may rewrite or clear the raw value; a null result leaves the node without a
        // value instead of failing.
        sValue = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(currentNode, sValue,
            options, operationStatus);
        if (!operationStatus.isOk()) {
          return null;
        }
        if (sValue != null) {
          ((IValueNode) node).setValue(sValue, 1024, operationStatus);
          if (!operationStatus.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException e) {
      operationStatus.addStatus(e.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  @Override
  public IXSDAttributeReader startAttribute(String qName, XMLNode currentNode, AbstractReaderOptions options, OperationStatus operationStatus) {
    // An attribute not in the map gets a null reader.
    return s_attributes.get(qName);
  }
}
