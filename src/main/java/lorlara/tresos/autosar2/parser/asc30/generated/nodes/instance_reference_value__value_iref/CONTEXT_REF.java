/*
 * Reads and writes the CONTEXT-REF element as a reference data node, with most decisions handed to
 * the asc21 CONTEXT_REF hook. On writing, write calls getNodesFromParent, which walks the parent's
 * children (variants as set in the options), skips nodes the options exclude, descends into list
 * nodes and keeps the nodes the hook accepts. doWrite then builds one Content per node from the
 * DEST attribute and from the hook's value, which is checked against RESTRICTION. Unlike
 * VALUE-REF, write sets no occurrence bounds, so any number of entries may result. On reading,
 * endElement creates a node named by the NAME attribute and fills it through the hook, and the
 * parent-parsed callbacks are forwarded to the same hook. Each step stops and returns null once
 * the shared status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_value__value_iref;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.instance_reference_value__value_iref.context_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class CONTEXT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

    public static final CONTEXT_REF INSTANCE = new CONTEXT_REF();

    public static final String TAG = "CONTEXT-REF";

    /**
     * Node class created by endElement and passed to the hook's shallWrite.
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

    /**
     * Default node type, used when the XML element has no TYPE attribute.
     */
    public static final String TYPE = "REFERENCE";

    /**
     * Pattern of zero or more segments, each a slash, a letter and up to 1024 letters, digits or
     * underscores. For example "/Pkg/Comp_1" is two such segments, while "Pkg" lacks the slash and
     * "/1abc" starts with a digit.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    protected CONTEXT_REF() {
        super();
    }

    /**
     * Collects every non-empty entry with no count check; returns null if none was produced.
     */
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
            if (null == entry || entry.isEmpty()) {
                continue;
            }
            if (null == content) {
                content = new Content();
            }
            content.add(entry);
        }
        return content;
    }

    public static List<INode> getNodesFromParent(
            INode parent, 
            WriterOptions options, 
            OperationStatus status) {
        List<INode> children = new ArrayList<>();
        // Status is tested at the start of each pass, so a failure left by getChildren or by the
        // previous pass ends the walk.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // Excluded nodes are skipped before the list check, so the contents of an excluded
            // list are never visited.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes act only as containers: a list holding two reference nodes adds those two
            // nodes, not the list itself, and nested lists are flattened by recursion.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }

    public static boolean shallWrite(
            INode node, 
            WriterOptions options,
            OperationStatus status) {
        // Acceptance is decided by the asc21 hook from the node together with CLASS and TYPE.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        @SuppressWarnings("unused")
        int desiredIndex = -1;
        Content content = new Content("CONTEXT-REF", desiredIndex);
        // Attributes are set before the value; a failure while reading DEST drops the whole entry.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        CommentedValue commentedValue = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // With no value from the hook the element carries only its attributes, and doWrite returns
        // null if Content then reports itself empty.
        if (null != commentedValue) {
            content.setValue(commentedValue.getValue());
        }
        return (content.isEmpty() ? null : content);
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        // The hook supplies the value, and it is verified under the node's name so that a
        // violation names the offending node.
        CommentedValue commentedValue = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        verifyValue(node, node.getName(), (commentedValue == null) ? null : commentedValue.getValue(), options, status);
        if (!status.isOk()) {
            return null;
        }
        return commentedValue;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        // Null values and disabled validation skip the check. A mismatch is added to status rather
        // than thrown, so callers detect it through status.isOk.
        if (value == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_RESTRICTION(
                    node,
                    attribName,
                    value,
                    RESTRICTION.toString()));
        }
    }

    /**
     * Builds the attribute map in insertion order. Zero DEST values leave the map empty, one value
     * is stored under "DEST", and two or more record a max-occurrence violation and return the map
     * without DEST.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<>();
        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((null != values) && (values.size() > 0)) {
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
        // CONTEXT-REF has no child elements, so every child name yields null.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // DEST is the only attribute with a registered reader.
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        {
          INode node = null;
          try {
              final String type;
              {
                  String vType = xmlNode.getAttribute("TYPE");
                  // A TYPE attribute overrides the default "REFERENCE".
                  type = (null == vType) ? TYPE : vType;
              }
              node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
              // A value is applied only when the factory returns a value-holding node; otherwise
              // the bare node is returned.
              if (node instanceof IValueNode) {
                  String value = null;
                  // The VALUE attribute takes precedence over the element's text content.
                  if (xmlNode.hasAttribute("VALUE")) {
                      value = xmlNode.getAttribute("VALUE");
                  } else {
                      value = xmlNode.getContent();
                  }
                  // The hook may rewrite the value; a null result leaves the node without a value
                  // rather than failing.
                  value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
                  if (!status.isOk()) {
                      return null;
                  }
                  if (null != value) {
                      ((IValueNode)node).setValue(value, 1024, status);
                      if (!status.isOk()) {
                          return null;
                      }
                  }
              }
          } catch (InvalidOperationException ex) {
              // A failure in node creation or setValue becomes a status entry, and null is
              // returned instead of a partial node.
              status.addStatus(ex.getStatus());
              return null;
          }
          ret = node;
        }
        return ret;
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Forwards unchanged to the asc21 hook and returns its result.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }
    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Forwards unchanged to the asc21 hook and returns its result.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }

    static {
        // Registers the DEST attribute reader used by startAttribute.
        s_attributes.put("DEST", DEST.INSTANCE);
    }

}
