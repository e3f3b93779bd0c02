/*
 * Converts AUTOSAR CONTAINER elements between XML and ContainerDataNode objects in the data model,
 * in both directions. For output, write gets the matching nodes under a parent from the
 * CONTAINER_DATA_CHOICE hook, and doWrite builds one CONTAINER element per node from the child
 * writers and the UUID attribute. For input, the parser asks startElement and startAttribute for
 * the reader of each child tag or attribute through the static lookup tables, then calls
 * endElement to create the node. The write paths share one OperationStatus and return null as soon
 * as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.container.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
@SuppressWarnings("deprecation")
public class CONTAINER
implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared instance; it carries no per-parse state because every table is static.
     */
    public static final CONTAINER INSTANCE = new CONTAINER();
    public static final String TAG = "CONTAINER";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    /**
     * Serves two purposes: it is the node type endElement falls back to when the XML has no TYPE
     * attribute, and the type passed to the hook that selects nodes for writing.
     */
    public static final String TYPE = "IDENTIFIABLE";
    
    private final static Map<String, IXSDAttributeReader> s_attributes;
    private final static Map<String, IGenericReader> s_children;
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // S and T are routed to ASParserFactory.IGNORE_ELEMENT instead of being left out; any name
        // missing from this map makes startAttribute return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        // Keys are XML local names, since startElement looks them up with getLocalName, so a
        // namespace prefix on a child tag does not affect the match.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }
    protected CONTAINER() {}
    
    /**
     * Returns null when no node produced content, otherwise one Content holding a CONTAINER
     * element per node in list order; with three nodes where one renders empty, the result holds
     * two elements.
     */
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
                // Created lazily so that callers receive null, not an empty Content, when nothing
                // was written.
                if(buffer == null) buffer = new Content();
                buffer.add(nodeContent);
            }
        }
        return buffer;
    }    
    
    public static List<INode> getNodesFromParent(
        INode parent, WriterOptions options, OperationStatus status)
    {
        return CONTAINER_DATA_CHOICE.INSTANCE.getNodesFromParent(
            parent, CLASS, TYPE, options, status);
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    
        int contentIndex = Helper.getDesiredIndex(node);

        Content buffer = new Content(TAG, contentIndex);
        Content tmp = null;

        // The calls run in the XML sequence SHORT-NAME, LONG-NAME, DESC, CATEGORY, DEFINITION-REF,
        // PARAMETER-VALUES, REFERENCE-VALUES, SUB-CONTAINERS; reordering them changes the element
        // order in the output.
        tmp = SHORT_NAME.write(node, options, status);
        if(!status.isOk()) return null;
        buffer.add(tmp);
        tmp = LONG_NAME.write(node, options, status);
        if(!status.isOk()) return null;
        buffer.add(tmp);
        tmp = DESC.write(node, options, status);
        if(!status.isOk()) return null;
        buffer.add(tmp);
        tmp = CATEGORY.write(node, options, status);
        if(!status.isOk()) return null;
        buffer.add(tmp);
        tmp = DEFINITION_REF.write(node, options, status);
        if(!status.isOk()) return null;
        buffer.add(tmp);
        tmp = PARAMETER_VALUES.write(node, options, status);
        if(!status.isOk()) return null;
        buffer.add(tmp);
        tmp = REFERENCE_VALUES.write(node, options, status);
        if(!status.isOk()) return null;
        buffer.add(tmp);
        tmp = SUB_CONTAINERS.write(node, options, status);
        if(!status.isOk()) return null;
        buffer.add(tmp);

        // Attributes are attached only after all children were written, and a failure here still
        // discards the whole element.
        buffer.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) return null;
        
        // Returning null for an empty element lets write skip it rather than emit a bare CONTAINER
        // tag.
        return buffer.isEmpty() ? null : buffer;
        
    }

    /**
     * Builds the attribute map in insertion order with LinkedHashMap. With no UUID value the map
     * stays empty; with more than one it adds VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns without
     * UUID. On failure it returns the partial map, not null, so callers must check status.
     */
    public static Map<String, String> getXSDAttributes(
        INode node, String attribName, WriterOptions options, OperationStatus status)
    {
        Map<String, String> allDirAttributes = new LinkedHashMap<String, String>();
        CommentedValues values = null;
        values = UUID.getValues(node, options, status);
        if(!status.isOk()) return allDirAttributes;
        if(values != null && values.size() > 0) {
            if(values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "UUID", 1, node));
                return allDirAttributes;
            }
            allDirAttributes.put("UUID", values.getValues()[0]);
        }
        return allDirAttributes;
    }
    
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for any tag not listed in s_children.
        return s_children.get(node.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(name);
    }

    /**
     * Creates the data node when the closing tag is reached. The name comes from the NAME
     * attribute, or stays null without it. A VALUE attribute is stored only when the factory
     * returns an IValueNode. An InvalidOperationException from creation or setValue is moved into
     * status and null is returned.
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;
        
        String nodeName = null;
        if(node.hasAttribute("NAME")) nodeName = node.getAttribute("NAME");
        
        INode newNode;
        try {
            
            String nodeType = node.getAttribute("TYPE");
            // A null TYPE means the attribute is absent, so the default TYPE is used.
            if(nodeType == null) nodeType = TYPE;
            newNode = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
        
            if(newNode instanceof IValueNode) {
                String value = null;
                if(node.hasAttribute("VALUE")) value = node.getAttribute("VALUE");
                if(value != null) {
                    ((IValueNode)newNode).setValue(value, 1024, status);
                    if(!status.isOk()) return null;
                }
            }
            
        } catch(InvalidOperationException _ex) {
            status.addStatus(_ex.getStatus());
            return null;
        }
        
        ret = newNode;
        return ret;
        
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can change the map without altering the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
