/*
 * Reads and writes the single DESTINATION-CONTEXT value of a ReferenceSchemaNode. On write,
 * getNodesFromParent gathers the parent's children, flattening list nodes, and keeps those the
 * asc20 DESTINATION_CONTEXT hook accepts. doWrite turns each kept node into a tag carrying the
 * hook's value, once verifyValue has checked it against RESTRICTION. write rejects more than one
 * resulting entry. On read, endElement builds the node from the element's TYPE and its VALUE
 * attribute or text, then hands it to the same hook, which also receives the parent-parsed
 * callbacks.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_CONTEXT implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();
    public static final String TAG = "DESTINATION-CONTEXT";
    /**
     * CLASS and TYPE go to the hook's shallWrite; endElement also uses them as the node class and
     * as the type when the element has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * Used only by verifyValue, to check written values.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);
    
    protected DESTINATION_CONTEXT() {
        super();
    }
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if ((entry != null) && (!entry.isEmpty()))
            {
                if (content == null)
                	content = new Content();
                content.add(entry);
            }
        }
        // Only one occurrence is allowed. For example, two accepted children that each produce a
        // value make content.length() 2, which adds a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status
        // naming TAG, limit 1 and the parent, and returns null.
        if ((content != null) && (content.length() > 1))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
        return content;
    }    
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Whether variant children are included follows the isWriteAllVariants writer option.
        INode[] childNodes = Helper.getChildren(parent, 
			   options.getAscWriterOptions().isWriteAllVariants(), status).toArray(new INode[0]);
        for (INode child : childNodes) {
            // Status is checked before each child, so an error from the previous recursion or
            // shallWrite stops the walk with a partial list; write then discards it because status
            // is not ok.
            if (!status.isOk())
                return children;
            // A list node rejected here is skipped together with everything below it.
            if (!options.shouldBeWritten(child)) continue;
            // List nodes act as containers: their children are collected recursively in place of
            // the list itself, so nested lists are flattened in order.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode){
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            } else {
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }
        }
        return children;
    }
  
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Every entry is created with index -1; Helper.getDesiredIndex is not consulted here.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) return null;
        // A null value leaves the tag without a value; an empty Content is turned into null, so
        // write skips it.
        if (value != null) content.setValue(value.getValue());
        return content.isEmpty() ? null : content;
    }
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) return null;
        String stringValue = (value != null) ? value.getValue() : null;
        // The node's own name serves as the attribute name in any restriction error.
        verifyValue(node, node.getName(), stringValue, options, status);
        if (!status.isOk()) return null;
        return value;
    }
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		// A null value or disabled validation skips the check. A failed check only adds a
		// VIOLATED_RESTRICTION status, but getValue sees the status is no longer ok and returns
		// null.
		if (value == null)
			return;
		if (!options.isValidationEnabled())
        	return;
		if (!RESTRICTION.isValid(value))
			status.addStatus(
				ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
	}
 
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
    }

    
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Nested elements are not read; every child tag gets a null reader.
        return null;
    }
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        {
            // The node name comes from the hook; if the hook fails, no node is created.
            final String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(xmlNode, options, status);
            if (!status.isOk()) return null;
            try {
                String type = xmlNode.getAttribute("TYPE");
                // A TYPE attribute on the element overrides the default "REFERENCE".
                if (type == null)
                    type = TYPE;
                final INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
                if (node instanceof IValueNode) {
                    String value = null;
                    // A VALUE attribute takes precedence over the element's text content. With
                    // neither present, the node is created without a value.
                    if (xmlNode.hasAttribute("VALUE"))
                        value = xmlNode.getAttribute("VALUE");
                    else
                        value = xmlNode.getContent();
                    if (value != null) {
                        ((IValueNode)node).setValue(value, 1024, status);
                        if (!status.isOk()) return null;
                    }
                }
                ret = node;
            } catch (InvalidOperationException ex) {
                // An InvalidOperationException from creating the node or setting its value becomes
                // a status entry, and the element yields null.
                status.addStatus(ex.getStatus()); return null;
            }
        }
        // finally through hook
        ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(ret, xmlNode, options, status);
        return ret;
    }

    /**
     * Both parent-parsed callbacks pass their arguments unchanged to the hook and return its
     * result.
     */
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
