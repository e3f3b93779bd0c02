/*
 * Converts between the ECU-EXTRACT-REF XML element and a ReferenceDataNode whose node type is
 * ECU_EXTRACT. On writing, write collects matching nodes through getNodesFromParent, which
 * descends into list nodes. doWrite then builds one element per node, taking a DEST attribute from
 * getXSDAttributes and text from getValue, which asks the customizing hook for the value and
 * checks it against RESTRICTION. At most one element may result per parent. On reading, attributes
 * are dispatched through s_attributes, no child elements are accepted, and endElement creates the
 * node from the NAME attribute and from the VALUE attribute or the element text.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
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

@Customized
public class ECU_EXTRACT_REF
implements IGenericReader, IXSDAttributeContainer {

	  /** Constant to access this class */
	  public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();

    /** constant tag name of this node */
    public static final String TAG = "ECU-EXTRACT-REF";

	  /** Default class for this node */
	  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

    /** default type to create node from */
	  public static final String TYPE = "ECU_EXTRACT";

    // constant restriction for this value/attribute
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	  // map containing all attribute readers (and corresponding names) for this implementation
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static {
      // BASE, S and T are mapped to ASParserFactory.IGNORE_ELEMENT while DEST has its own reader;
      // any other name yields null from startAttribute.
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("DEST", DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

	  /** constructor */
	  protected ECU_EXTRACT_REF() {}

 	  /** write the content of the node - if existing */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
        return null;
      }
      for (INode node : nodes) {
        Content entry = doWrite(node, options, status);
        if (!status.isOk()) {
          return null;
        }
        if (entry == null || entry.isEmpty()) {
          continue;
        }
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }

      // A parent may yield at most one non-empty ECU-EXTRACT-REF; a second one records a
      // max-occurrence violation and discards all output.
      if (content != null && content.length() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
        return null;
      }

      return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList<INode>();

      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
        if (!status.isOk()) {
          return children;
        }
        // Excluded children are skipped before the list check, so an excluded list node hides its
        // whole subtree.
        if (!options.shouldBeWritten(child)) {
          continue;
        }
        // List nodes are never written themselves but are searched recursively; for example, an
        // ECU_EXTRACT reference inside a ListDataNode under the parent is still collected and
        // counts toward the single-occurrence limit in write.
        if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
          children.addAll(getNodesFromParent(child, options, status));
          if (!status.isOk()) {
            return children;
          }
          continue;
        }
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          return children;
        }
      }

      return children;
    }
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // Only reference nodes typed ECU_EXTRACT match; other reference types under the same parent
      // are ignored.
      return (node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType()));
    }
    
    /** write the content of the node - if existing */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

      Content content = new Content(TAG, -1);

      // Attributes are set before the value, so a DEST failure aborts the element before the hook
      // is queried.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) {
        return null;
      }

      CommentedValue value = getValue(node, options, status);
      if (!status.isOk()) {
        return null;
      }

      // A null value leaves the element's text unset.
      if (value != null) {
        content.setValue(value.getValue());
      }

      return content.isEmpty() ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
      // The value itself comes from the customizing hook of the same name, not from this class.
      CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // The node's name is passed as the attribute name so that a restriction violation identifies
      // the node; a null hook result is passed on as null and skipped by verifyValue.
      verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
      if (!status.isOk()) {
        return null;
      }

      return value;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {

      if (value == null) {
        return;
      }

      // With validation disabled, any string is written unchecked.
      if (!options.isValidationEnabled()) {
        return;
      }

      if (!RESTRICTION.isValid(value)) {
        // The violation is recorded without returning early; getValue then checks the status and
        // returns null if it is no longer ok.
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      }

    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

      // LinkedHashMap keeps the attributes in insertion order for output.
      Map<String, String> attributes = new LinkedHashMap<String, String>();

      CommentedValues values = DEST.getValues(node, options, status);
      if (!status.isOk()) {
        return attributes;
      }
      if (values != null && values.size() > 0) {
        // DEST may occur once; two values record a violation and return the map without DEST.
        if (values.size() > 1) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
          return attributes;
        }
        attributes.put("DEST", values.getValues()[0]);
      }

      return attributes;
    }

	  @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	    // ECU-EXTRACT-REF has no child elements, so no nested tag gets a reader.
	    return null;
	  }

	  @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
    	return s_attributes.get(attrName);
		}

		@Override
		public Object endElement(IXMLParser parser, XMLNode xmlNode,
				AbstractReaderOptions options, OperationStatus status) {

	    Object ret = null;

	    String name = null;
	    // NAME is optional; without it the factory is called with a null name.
	    if (xmlNode.hasAttribute("NAME")) {
	      name = xmlNode.getAttribute("NAME");
	    }

			INode node;
      try {
        // check if there was a TYPE defined in the xml file
        String type = xmlNode.getAttribute("TYPE");
        if (type == null) {
          type = TYPE;
        }
        // create node
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

        if (node instanceof IValueNode) {

          String value = null;
          // A VALUE attribute takes precedence over the element's text content.
          if (xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");
          }
          else {
            value = xmlNode.getContent();
          }

          // The raw value passes through the customizing hook before it is stored; if the hook
          // returns null, the node gets no value.
          value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value,
              options, status);
          if (!status.isOk())
          {
            return null;
          }

          if (value != null) {
            // use the defined setter of the node
            ((IValueNode) node).setValue(value, 1024, status);
            if (!status.isOk()) {
              return null;
            }
          }
        }
      }
      catch (InvalidOperationException ex) {
        // Factory and setter errors are merged into the shared status, and null is returned
        // instead of a partial node.
        status.addStatus(ex.getStatus());
        return null;
      }
      ret = node;

			return ret;

		}

}
