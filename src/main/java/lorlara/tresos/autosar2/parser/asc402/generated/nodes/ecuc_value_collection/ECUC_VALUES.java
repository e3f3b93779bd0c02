/*
 * Converts between the ECUC-VALUES XML element and a ListDataNode in the data model, in both
 * directions. On writing, write gathers the parent's direct children that pass shallWrite and
 * turns each into an element through doWrite, which is filled only from
 * ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL; at most one non-empty result is allowed. On
 * reading, the parser asks startElement for the reader of each nested tag and calls endElement to
 * build the list node. One OperationStatus is passed through the calls, and each step returns null
 * or stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_VALUES
implements IGenericReader {

	  /** Constant to access this class */
	  public static final ECUC_VALUES INSTANCE = new ECUC_VALUES();

    /** Constant for the TAG of this node */
    public static final String TAG = "ECUC-VALUES";

	  /** Constant containing the default class to create for this node */
	  public static final Class<? extends INode> CLASS = ListDataNode.class;

    /** Option constant containing the default node-type to create an instance of */
	  public static final String TYPE = "";

    // map containing all child readers (and corresponding tags) for this implementation
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  	static {
      // Only this one child tag is registered, so startElement finds no reader for any other tag
      // name.
      s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL", ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
  	}
	  /** constructor */
	  protected ECUC_VALUES() {}

 	  /** write the content of the node - if existing */
	  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
	    // This stays null until a non-empty entry is found, so a parent with no matching child
	    // yields null rather than an empty element.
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
        // Children whose doWrite produced nothing are skipped and do not count toward the
        // occurrence limit below.
        if (entry == null || entry.isEmpty()) {
          continue;
        }
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }

      // ECUC-VALUES may appear once per parent; for example, two matching list children that both
      // produce content record a max-occurrence violation naming the parent, and nothing is
      // written.
      if (content != null && content.length() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
        return null;
      }

	    return content;
	  }

	  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
	    List<INode> children = new ArrayList<INode>();

      // Status is rechecked at the start of each iteration because fetching the children can
      // itself record a failure in status.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
        if (!status.isOk()) {
          return children;
        }
        // Only direct children are examined here; nested lists are not searched.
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
	    // A child qualifies only if it is a ListDataNode and its node type equals TYPE; the
	    // options and status are not consulted.
	    return (node instanceof ListDataNode && TYPE.equals(node.getNodeType()));
	  }

	  /** write the content of the node - if existing */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

      Content content = new Content(TAG, -1);

      // link children
      content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      // If the nested writer added nothing, the element counts as absent, which lets write skip
      // it.
      return content.isEmpty() ? null : content;
    }

  	@Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
  	  // Tags with no registered reader get null from the map lookup.
  	  return s_children.get(xmlNode.getLocalName());
  	}

  	@Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;

      // The node name comes from MODULE_REFS rather than from a NAME attribute, and a failure
      // there aborts before any node is created.
      String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
      if (!status.isOk()) {
        return null;
      }

      INode node;
      try {
        // A TYPE attribute in the XML overrides the default node type held in TYPE.
        String type = xmlNode.getAttribute("TYPE");
        if (type == null) {
          type = TYPE;
        }
        // create node
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
  
        if (node instanceof IValueNode) {
  
          String value = null;
          // Only a VALUE attribute is read here; the element's text content is not used.
          if (xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");
          }
  
          if (value != null) {
            // use the defined setter of the node
            ((IValueNode)node).setValue(value, 1024, status);
            if (!status.isOk()) {
              return null;
            }
          }
        }
      } catch (InvalidOperationException ex) {
        // Factory and setter errors arrive as InvalidOperationException; their status is merged
        // into the shared status and null is returned instead of a partial node.
        status.addStatus(ex.getStatus());
        return null;
      }
      ret = node;

      return ret;
  	}

    public Map<String, IGenericReader> getChildReaders() {
  	  // Returns a copy so callers cannot alter the shared static child-reader map.
  	  return new HashMap<String, IGenericReader>(s_children);
  	}

}
