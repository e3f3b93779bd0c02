/*
 * Converts the ECU-EXTRACT-REF reference element between XML and ReferenceDataNode objects. For
 * output, getNodesFromParent walks the parent's children, flattening list nodes, and keeps the
 * ECU_EXTRACT references the options allow. write renders each through doWrite and rejects the
 * result when more than one element comes out. The value comes from the asc20 ECU_EXTRACT_REF hook
 * and is checked against RESTRICTION when validation is enabled; DEST is the only attribute. For
 * input, only DEST is accepted, there are no child elements, and endElement builds the node from
 * the VALUE attribute or the text content.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.ecu_configuration.ecu_extract_ref.DEST;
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
@SuppressWarnings("deprecation")
public class ECU_EXTRACT_REF
implements IGenericReader, IXSDAttributeContainer
{
    public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
    public static final String TAG = "ECU-EXTRACT-REF";
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "ECU_EXTRACT";
    
    /**
     * The pattern describes zero or more path segments, each a slash followed by a letter and then
     * up to 1024 letters, digits or underscores, so "/Ecu/Extract_1" fits it and a segment such as
     * "/1Ecu" does not.
     */
    public static final Restriction RESTRICTION = 
        new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    private final static Map<String, IXSDAttributeReader> s_attributes;
    static {
        // DEST is the only attribute name recognised; startAttribute returns null for every other
        // name.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("DEST", DEST.INSTANCE);
    }
    protected ECU_EXTRACT_REF() {}
    
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content buffer = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()) return null;
        for(Iterator<INode> iter = nodes.iterator(); iter.hasNext();) {
            INode node = iter.next();
            Content nodeContent = doWrite(node, options, status);
            if(!status.isOk()) return null;
            if(nodeContent != null && !nodeContent.isEmpty()) {
                if(buffer == null) buffer = new Content();
                buffer.add(nodeContent);
            }
        }
        // The element may occur at most once. When buffer.length() exceeds 1, for example with two
        // ECU_EXTRACT references under one parent, it reports VIOLATED_MAX_OCCURENCE_ATTRIBUTE
        // against the parent and returns null instead of writing either element.
        if(buffer != null && buffer.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, parent));
            return null;
        }
        return buffer;
    }    
    
    
    /**
     * Recurses through ListDataNode and ListSchemaNode children, so nested references are
     * collected in depth-first order. A child rejected by options.shouldBeWritten is skipped
     * together with its whole subtree. On a status failure it returns the list collected so far,
     * and write catches this through its own status check.
     */
    public static List<INode> getNodesFromParent(
        INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        for(Iterator<INode> iter = Helper.getChildren(parent,
            options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
            iter.hasNext(); )
        {
            INode child = iter.next();
            // Checked at the start of each iteration, so a failure inside Helper.getChildren stops
            // the walk before any child is used.
            if(!status.isOk()) return nodes;
            if(!options.shouldBeWritten(child)) continue;
            if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
                nodes.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()) return nodes;
            } else {
                if(shallWrite(child, options, status)) {
                    nodes.add(child);
                }
                if(!status.isOk()) return nodes;
            }
        }
        return nodes;
    }
    
    public static boolean shallWrite(INode parent,
        WriterOptions options, OperationStatus status)
    {
        // The parameter is the candidate child, not its parent; only reference nodes whose node
        // type equals ECU_EXTRACT qualify.
        return (parent instanceof ReferenceDataNode
            && TYPE.equals(parent.getNodeType()));
    }

    
    
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    
        // A fixed index is used here, unlike CONTAINER, which asks Helper.getDesiredIndex.
        int contentIndex = -1;
        
        Content buffer = new Content(TAG, contentIndex);
        
        buffer.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) return null;
        
        CommentedValue value = null;
        
        // A null value leaves the element without text; the element is still returned if its DEST
        // attribute makes it non-empty.
        value = ECU_EXTRACT_REF.getValue(node, options, status);
        if(!status.isOk()) return null;
        
        if(value != null) {
            buffer.setValue(value.getValue());
        }

        return buffer.isEmpty() ? null : buffer;
    }

    /**
     * Delegates value extraction to the asc20 hook, then validates it under the node's own name.
     * When the hook reports failure or validation adds a status, null is returned.
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValue value =
            lorlara.tresos.autosar2.parser.asc20.
                customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
        if(!status.isOk()) return null;
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if(!status.isOk()) return null;
        return value;
    }
    
    public static void verifyValue(INode node, String attribName, String value,
        WriterOptions options, OperationStatus status)
    {
        // A null value or disabled validation skips the check. A failed match only adds
        // VIOLATED_RESTRICTION to status, and the caller's status check turns it into null.
        if(value == null) return;
        if(!options.isValidationEnabled()) return;
        if(!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                node, attribName, value, RESTRICTION.toString()));
        }
    }

    
    /**
     * Same scheme as CONTAINER's attribute map, but for DEST: it is omitted when no value is
     * present, and more than one value reports a max-occurrence violation.
     */
    public static Map<String, String> getXSDAttributes(
        INode node, String attribName, WriterOptions options, OperationStatus status)
    {
        Map<String, String> allDirAttributes = new LinkedHashMap<String, String>();
        CommentedValues values = null;
        values = DEST.getValues(node, options, status);
        if(!status.isOk()) return allDirAttributes;
        if(values != null && values.size() > 0) {
            if(values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "DEST", 1, node));
                return allDirAttributes;
            }
            allDirAttributes.put("DEST", values.getValues()[0]);
        }
        return allDirAttributes;
    }
    

    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // The element has only text content, so every child tag gets a null reader.
        return null;
    }

    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(name);
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        
        Object ret = null;
        
        String nodeName = null;
        if(node.hasAttribute("NAME")) nodeName = node.getAttribute("NAME");
        
        INode newNode;
        try {
            
            String nodeType = node.getAttribute("TYPE");
            if(nodeType == null) nodeType = TYPE;
            newNode = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
        
            if(newNode instanceof IValueNode) {
                String value = null;
                if(node.hasAttribute("VALUE")) value = node.getAttribute("VALUE");
                else value = node.getContent();
                // The hook's result replaces the raw value; a null result leaves the node without
                // a value instead of failing.
                value = lorlara.tresos.autosar2.parser.asc20.
                    customizing.hooks.nodes.ECU_EXTRACT_REF.
                        INSTANCE.getValue(node, value, options, status);
                if(!status.isOk()) return null;
                if(value != null)
                    ((IValueNode)newNode).setValue(value, 1024, status);
                if(!status.isOk()) return null;
            }
            
        } catch(InvalidOperationException _ex) {
            status.addStatus(_ex.getStatus());
            return null;
        }
        
        ret = newNode;
        return ret;
        
    }
}
