/*
 * Converts between the REFINED-MODULE-DEF-REF element and a ReferenceDataNode of type
 * REFINED_MODULE_DEF. For writing, getNodesFromParent walks the parent's children and honours the
 * writer options' variant and filter settings. It also descends through list nodes, so matching
 * references nested in lists are found too. doWrite then builds each element from the DEST
 * attribute and from the asc402 hook's value, checked against RESTRICTION. Reading takes attribute
 * readers from s_attributes, accepts no child elements and creates the node in endElement; every
 * step stops on the first failed status.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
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
public class REFINED_MODULE_DEF_REF
        implements IGenericReader, IXSDAttributeContainer {

    /** Tag name
    */
    public static final String TAG = "REFINED-MODULE-DEF-REF";
    
    /** Node class
    */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

    /** Node type
    */
    public static final String TYPE = "REFINED_MODULE_DEF";
    
    /** Value restriction
    */
    public static final Restriction RESTRICTION = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
    
    /** Singleton instance
    */
    public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();

    /** Node can be written when
    */
    public static boolean shallWrite(INode node, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        // A node passes only if it is a ReferenceDataNode whose node type is REFINED_MODULE_DEF;
        // &= evaluates both checks every time.
        boolean retval = true;
        retval &= node instanceof ReferenceDataNode;
        retval &= TYPE.equals(node.getNodeType());
        return retval;
    }

    /** Secure constructor
    */
    protected REFINED_MODULE_DEF_REF() {}

    /** Writes all corresponding nodes for a given parent
    */
    public static Content write(INode parentNode, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodesToParse;
        nodesToParse = getNodesFromParent(parentNode, options, status);

        if(!status.isOk()) {
            return null;
        }

        Iterator<INode> nodeIterator = nodesToParse.iterator();
        while(nodeIterator.hasNext()) {
            INode node = nodeIterator.next();
            Content nextContent = doWrite(node, options, status);

            if(!status.isOk()) {
                return null;
            }

            if(nextContent != null && !nextContent.isEmpty()) {
                if(content == null) {
                    content = new Content();
                }

                content.add(nextContent);
            }
        }

        // Several matches are possible, for example one direct child plus one inside a list. Both
        // are written, and if the combined content's length exceeds one, the result is discarded
        // and VIOLATED_MAX_OCCURENCE_ATTRIBUTE is reported against the parent.
        if(content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
            return null;
        }

        return content;
    }

    /** Gets all corresponding children for a given parent and expands the lists
    */
    public static List<INode> getNodesFromParent(INode parentNode, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        List<INode> retVal = new ArrayList<INode>();

        // Helper.getChildren is told whether to include all variants, as set in the ASC writer
        // options.
        for(INode node : Helper.getChildren(parentNode, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // The status is checked at the start of each pass, so a failure from listing the
            // children or from the previous child stops the walk. With no children the body never
            // runs and an empty list is returned.
            if(!status.isOk()) {
                return retVal;
            }

            // Children the writer options exclude are skipped. This includes list nodes, whose
            // contents are then never visited.
            if(!options.shouldBeWritten(node)) {
                continue;
            }

            // Non-list children are tested with shallWrite directly; list nodes are never tested
            // themselves, only searched.
            if(!(node instanceof ListDataNode) && !(node instanceof ListSchemaNode)) {
                if(shallWrite(node, options, status)) {
                    retVal.add(node);
                }

                if(!status.isOk()) {
                    return retVal;
                }
                continue;
            }

            // list nodes are searched recursively
            retVal.addAll(getNodesFromParent(node, options, status));
            // Nodes from the recursive search are added before the status check, so a failure
            // inside a list still returns what was found. Example: a parent with children [R1 of
            // type REFINED_MODULE_DEF, a list L holding R2 and R3] yields [R1, R2, R3] in child
            // order.
            if(!status.isOk()) {
                return retVal;
            }
        }

        return retVal;
    }

    /** Verifies if the attribute value is valid
    */
    public static void verifyValue(INode node, String attribName, String value, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        if(value == null) {
            return;
        }

        if(!options.isValidationEnabled()) {
            return;
        }

        // A null value, or any value with validation off, skips this check. Otherwise the value
        // must be an optional leading slash followed by slash-separated segments, each a letter
        // plus up to 1024 letters, digits or underscores. "Mod/Sub" passes and "Mod/" fails; a
        // mismatch only adds to the status.
        if(!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    /** Performs write for given parent
    */
    public static Content doWrite(INode node, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        Content content = new Content(TAG, -1);
        Map<String,String> attributes = getXSDAttributes(node,null,options,status);
        if(!status.isOk()) {
            return null;
        }
        content.setAttributes(attributes);

        CommentedValue cvalue = getValue(node,options,status);
        if(!status.isOk()) {
            return null;
        }
        if(cvalue != null) {
            content.setValue(cvalue.getValue());
        }

        // An empty element becomes null, so write leaves it out.
        return content.isEmpty() ? null : content;
    }
    
    /** Gets the node value
    */
    public static CommentedValue getValue(INode node, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        // The value comes from the asc402 REFINED_MODULE_DEF_REF hook and is then checked against
        // RESTRICTION, with the node's name reported as the attribute name.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node,options,status);
        if(!status.isOk()) {
            return null;
        }
        verifyValue(node,node.getName(),value!=null?value.getValue():null,options,status);
        if(!status.isOk()) {
            return null;
        }
        return value;
    }

    /** Gets all direct-child INode attributes in the Map handled by this Node
    */
    public static Map<String,String> getXSDAttributes(INode node, String value, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        Map<String,String> retVal = new LinkedHashMap<String,String>();

        CommentedValues attribs_DEST = DEST.getValues(node,options,status);
        if(!status.isOk()) {
            return retVal;
        }
        // No DEST value leaves the attribute out and exactly one is stored. More than one reports
        // a max-occurrence error and returns the map without DEST.
        if(attribs_DEST != null && attribs_DEST.size() > 0) {
            if(attribs_DEST.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return retVal;
            }

            retVal.put("DEST",attribs_DEST.getValues()[0]);
        }

        return retVal;
    }

    /** Attribute map
    */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);

    /** Fills the attribute map
    */
    static {
        // S, T and BASE are read and discarded, and INDEX is routed to the
        // unsupported-indexed-reference reader. Names absent here make startAttribute return null.
        s_attributes.put("DEST",DEST.INSTANCE);
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX",ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // No nested tags are accepted, so no child reader is returned.
        return null;
    }

    /**
     * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if(xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try {
            // A missing NAME gives a null node name, and a null TYPE falls back to
            // REFINED_MODULE_DEF.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute wins over the element's text content.
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                // The text passes through the asc402 hook, which may rewrite it or flag an error.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode,value,options,status);
                if(!status.isOk()) {
                    return null;
                }
                // A null value leaves the node without a value instead of failing.
                if(value != null) {
                    ((IValueNode)node).setValue(value,1024,status);
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch(InvalidOperationException ex) {
            // A creation or assignment failure thrown as InvalidOperationException becomes a
            // status entry and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

}
