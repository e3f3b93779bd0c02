/*
 * Converts between the ECUC-MODULE-CONFIGURATION-VALUES-REF XML element and a ReferenceDataNode of
 * type MODULE_REF, in both directions. Writing runs write, getNodesFromParent, shallWrite and then
 * doWrite, which builds the element from the single DEST attribute (getXSDAttributes) and the
 * reference text (getValue, which asks the asc402 hook and then checks RESTRICTION). Reading runs
 * through the parser callbacks: startAttribute picks attribute readers from s_attributes,
 * startElement accepts no child elements, and endElement creates the node. Every step reports
 * problems into the shared OperationStatus and returns null or a partial result once that status
 * is no longer ok, so callers must test the status and not only the return value.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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

/**
 * The parser callbacks go through the shared INSTANCE, while writing uses only static methods;
 * TAG, TYPE and RESTRICTION tie both directions to the same element and node type.
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF
        implements IGenericReader, IXSDAttributeContainer {

    /** Tag name
    */
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";
    
    /** Node class
    */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

    /** Node type
    */
    public static final String TYPE = "MODULE_REF";
    
    /** Value restriction
    */
    public static final Restriction RESTRICTION = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
    
    /** Singleton instance
    */
    public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF();

    /** Node can be written when
    */
    public static boolean shallWrite(INode node, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        // The node must be a ReferenceDataNode and carry the node type MODULE_REF, so a
        // ReferenceDataNode of type REFINED_MODULE_DEF is rejected. Because &= does not
        // short-circuit, getNodeType is called even when the first check failed.
        boolean retval = true;
        retval &= node instanceof ReferenceDataNode;
        retval &= TYPE.equals(node.getNodeType());
        return retval;
    }

    /** Secure constructor
    */
    protected ECUC_MODULE_CONFIGURATION_VALUES_REF() {}

    /** Writes all corresponding nodes for a given parent
    */
    public static Content write(INode parentNode, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        // Content stays null until some node produces non-empty output, so a parent with nothing
        // to write yields null rather than an empty wrapper.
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

            // Nodes whose doWrite returned null or empty content add nothing and do not count
            // toward the occurrence limit.
            if(nextContent != null && !nextContent.isEmpty()) {
                if(content == null) {
                    content = new Content();
                }

                content.add(nextContent);
            }
        }

        // The element may appear at most once under its parent; if the collected content has a
        // length above one, the whole result is dropped and VIOLATED_MAX_OCCURENCE_ATTRIBUTE is
        // reported against the parent.
        if(content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
            return null;
        }

        return content;
    }

    /** Gets the nodes to write for a given parent
    */
    public static List<INode> getNodesFromParent(INode parentNode, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        List<INode> retVal = new ArrayList<INode>();

        // Only the parent node itself is a candidate and no children are searched, so the list
        // holds zero or one node.
        INode[] potentialNodes = new INode[]{parentNode};
        for(INode node : potentialNodes) {
            if(shallWrite(node, options, status)) {
                retVal.add(node);
            }

            if(!status.isOk()) {
                return retVal;
            }
        }

        return retVal;
    }

    /** Verifies if the attribute value is valid
    */
    public static void verifyValue(INode node, String attribName, String value, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        // A null value is accepted without a check, and so is any value when validation is off in
        // the writer options.
        if(value == null) {
            return;
        }

        if(!options.isValidationEnabled()) {
            return;
        }

        // The pattern allows an optional leading slash and then slash-separated segments, each a
        // letter followed by up to 1024 letters, digits or underscores. So "/A/b_1" passes, while
        // "1A" or "/A//B" fails. A mismatch only adds a status entry; the caller's isOk check
        // decides whether writing stops.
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

        // Returning null for an empty element lets write skip it entirely.
        return content.isEmpty() ? null : content;
    }
    
    /** Gets the node value
    */
    public static CommentedValue getValue(INode node, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        // The reference text comes from the asc402 hook singleton. When the restriction is
        // violated, the node's name is reported as the attribute name.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(node,options,status);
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
        // LinkedHashMap keeps attributes in the order they are put, which is the order they are
        // emitted.
        Map<String,String> retVal = new LinkedHashMap<String,String>();

        CommentedValues attribs_DEST = DEST.getValues(node,options,status);
        if(!status.isOk()) {
            return retVal;
        }
        // Zero DEST values add no attribute and exactly one is stored under "DEST". Two or more
        // report VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return the map without DEST.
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
        // DEST gets its own reader, S, T and BASE are ignored, and INDEX goes to the reader for
        // unsupported indexed references. For any name missing from this map, startAttribute
        // returns null.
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
        // The element takes no nested tags, so no child reader is ever handed out.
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
        // NAME is optional; without it the node is created with a null name.
        if(xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try {
            // An explicit TYPE attribute overrides the default; MODULE_REF is used only when
            // getAttribute yields null.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the element's text content.
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                // The raw text passes through the same asc402 hook used for writing, which can
                // rewrite it or report an error.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(xmlNode,value,options,status);
                if(!status.isOk()) {
                    return null;
                }
                if(value != null) {
                    ((IValueNode)node).setValue(value,1024,status);
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch(InvalidOperationException ex) {
            // The exception's own status is merged into the shared status and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

}
