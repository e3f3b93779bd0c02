package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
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
import java.util.List;

/**
 * XML reader and writer for the element ECU-EXTRACT-REF.
 */
@Customized
public class ECU_EXTRACT_REF implements IGenericReader {

    public static final ECU_EXTRACT_REF INSTANCE   = new ECU_EXTRACT_REF();
    public static final String             TAG        = "ECU-EXTRACT-REF";
    public static final Class<? extends INode> CLASS  = ReferenceDataNode.class;
    public static final String             TYPE       = "ECU_EXTRACT";
    /**
     * Reference paths are one or more segments separated by slashes, with an optional leading
     * slash. Each segment is a letter followed by up to 1024 letters, digits or underscores, for
     * example "/Ecu/Extract_1".
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Protected constructor to force subclassing.
     */
    protected ECU_EXTRACT_REF() {
        super();
    }

    // writer

    /**
     * Writes the nodes which should belong to this factory to xml
     * 
     * @param parent the parent node
     * @param options the writer options
     * @param status the operation status
     * @return the xml structure
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content ret = null;
        Content tmpContent = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            tmpContent = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Nodes that produce empty content are skipped and do not count toward the occurrence
            // limit below.
            if (tmpContent != null && !tmpContent.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(tmpContent);
            }
        }
        
        // At most one ECU-EXTRACT-REF is allowed per parent. If two nodes both produce content, an
        // error is recorded and nothing is written.
        if (ret != null && ret.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        
        return ret;
    }

    /**
     * Returns all nodes which belong to this factory from a parent node
     * 
     * @param parent the parent node
     * @param options the writer options
     * @param status the operation status
     * @return the matching nodes
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status) {

        List<INode> children = new ArrayList<INode>();
        // The children depend on the write-all-variants option, so more nodes may be visited when
        // variants are written.
        for (INode child : Helper.getChildren(parent,
            options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // Children excluded by the writer options are skipped before any type check, including
            // list nodes, whose contents are then never visited.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are flattened recursively, so references nested in lists are collected as
            // if they were direct children.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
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

    /**
     * Returns true if the element shall be written
     * 
     * @param child the node which should be written
     * @param options the writer options
     * @param status the operation status
     * @return true if node shall be written
     */
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
        // A node matches only if it is a reference node and its node type is exactly ECU_EXTRACT.
        if (child instanceof ReferenceDataNode && TYPE.equals(child.getNodeType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes a node to xml
     * 
     * @param node the node to write
     * @param options the writer options
     * @param status the operation status
     * @return the xml structure
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index is fixed at -1 instead of being taken from the node.
        int desiredIndex = -1;
        Content content = null;
        CommentedValue value = null;
        content = new Content(TAG, desiredIndex);
        value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // A null value leaves the element empty, so doWrite returns null and the node is skipped.
        if (value != null) {
            content.setValue(value.getValue());
        }
         
        if (content.isEmpty()) {
            return null;
        }
        return content;
    }

    /**
     * Retrieves the value for this element
     * 
     * @param node the node to be written
     * @param options the writer options
     * @param status the operation status
     * @return the value
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        // The value comes from the customizing hook of the same name, not from this class. It is
        // checked against the restriction before it is returned.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // The node name is reported as the attribute name in any restriction violation.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (!status.isOk()) {
            return null;
        }
        return value;
    }


    /**
     * Checks a value against the regular expression of this element
     * 
     * @param node the node to be written
     * @param attribName the attribute name
     * @param value the value of the reference
     * @param options the writer options
     * @param status the operation status
     */
    public static void verifyValue(INode node, String attribName, String value,
            WriterOptions options, OperationStatus status) {
        // A missing value, or disabled validation, skips the pattern check entirely.
        if (value == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
            // A violation is added to status, which makes getValue return null and stops the
            // write.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }


    // reader

    // start of subordinate element
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
          OperationStatus status) {

        // A reference has no child elements, so every nested element gets a null reader.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        
        
        INode node;
        try {
        
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if (node instanceof IValueNode) {
                String value = null;
                // The VALUE attribute takes precedence; otherwise the element's text content is
                // used as the reference path.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                // The hook may transform the value or set it to null. A null result leaves the
                // node without a value.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        return ret;
    }


}
