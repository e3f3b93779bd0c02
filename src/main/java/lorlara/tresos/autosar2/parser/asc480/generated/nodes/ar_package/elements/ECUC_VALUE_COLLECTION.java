/*
 * Converts ECUC-VALUE-COLLECTION elements between XML and the data model, in both directions. On
 * write, write gathers the matching container nodes under a parent, flattening any list nodes
 * between them. doWrite then emits each one with its children in a fixed order and a UUID
 * attribute. On read, the parser looks up child and attribute readers in two static tables through
 * startElement and startAttribute, then calls endElement to create the container node, which
 * passes through the ECU_CONFIGURATION hook. Status is checked after every step, and a failure
 * ends the call early.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless singleton whose only state is the two reader tables, filled once when the class loads.
 */
@Customized
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer {

    //--- public read interface ---------------------------------------------------------------------

    public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();

    public static final String TAG = "ECUC-VALUE-COLLECTION";
    /**
     * CLASS and TYPE set the node kind that endElement creates and that shallWrite matches
     * against.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-ELEMENT";

    /**
     * The protected constructor keeps INSTANCE the shared object while still allowing subclasses.
     */
    protected ECUC_VALUE_COLLECTION() {
        // empty constructor, singleton pattern
    }

    //-----------------------------------------------------------------------------------------------

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // result stays null until a non-empty element arrives, so a parent with nothing to write
        // gives null rather than an empty Content.
        Content result = null;
        List<INode> validNodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode child : validNodes) {
            Content element = doWrite(child, options, status);
            if (!status.isOk()) return null;
            // doWrite returns null for an empty element, and such children add nothing to the
            // result.
            if (element != null && !element.isEmpty()) {
                if (result == null) {
                    result = new Content();
                }
                result.add(element);
            }
        }
        return result;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> result = new ArrayList<INode>();
        List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk()) return result;
        for (INode node : nodes) {
            // Excluded nodes are skipped before the list check, so an excluded list node also
            // hides every entry beneath it.
            if (!options.shouldBeWritten(node)) continue;
            // List nodes are not collections themselves, so the method recurses into them; a
            // parent holding a list with two containers yields both containers, in order.
            if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) {
                result.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk()) return result;
            } else {
                if (shallWrite(node, options, status)) {
                    result.add(node);
                }
                // Status is checked after shallWrite because the hook may report an error whatever
                // it returns.
                if (!status.isOk()) return result;
            }
        }
        return result;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // The ECU_CONFIGURATION hook makes the decision, and it receives CLASS and TYPE so it can
        // match the node against this element's kind.
        return ECU_CONFIGURATION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        String name = TAG;
        // The index from Helper becomes the element's sort order among its siblings.
        int order = Helper.getDesiredIndex(node);
        Content element = new Content(name, order);
        // Children are added in this fixed sequence, from SHORT-NAME to ECUC-VALUES, which sets
        // their order in the output; reordering the calls reorders the written XML.
        element.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        element.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        element.add(DESC.write(node, options, status));
        if (!status.isOk()) return null;
        element.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;
        element.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) return null;
        element.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) return null;
        element.add(ECU_EXTRACT_REF.write(node, options, status));
        if (!status.isOk()) return null;
        element.add(ECUC_VALUES.write(node, options, status));
        if (!status.isOk()) return null;

        // The tag argument is null, and getXSDAttributes never reads it.
        Map<String, String> attrs = getXSDAttributes(node, null, options, status);
        if (!status.isOk()) return null;
        element.setAttributes(attrs);

        return element.isEmpty() ? null : element;
    }

    /**
     * Returns an empty map when there is no UUID value, a single UUID entry when there is one, and
     * an empty map plus a max-occurrence error when there are two or more.
     */
    public static Map<String, String> getXSDAttributes(INode node, String tag, WriterOptions options, OperationStatus status) {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        CommentedValues uuid = UUID.getValues(node, options, status);
        if (!status.isOk()) return attrs;
        if ((uuid != null) && (uuid.size() > 0)) {
            if (uuid.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attrs;
            }
            // Only the first entry is taken, and the size check above makes it the only one.
            attrs.put("UUID", uuid.getValues()[0]);
        }
        return attrs;
    }

    //--- implementation of internal read interface -------------------------------------------------

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        // S and T attributes are accepted but ignored; any attribute not in this table makes
        // startAttribute return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Keys are element local names, each mapped to the reader that parses that child.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);

    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
        s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);
        // These two children are consumed without being stored, and VARIATION-POINT goes to a
        // reader for unsupported variation.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        // The hook's entries are added last, so any name it puts replaces the same key set above,
        // because HashMap.put overwrites.
        ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
    }

    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // The lookup uses the local name, so namespace prefixes do not matter; an unknown child
        // gives null.
        return s_children.get(node.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String tag, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(tag);
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        INode tmp = null;
        String name = null;
        // NAME is optional, and when it is absent the factory receives a null name.
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }
        try {
            String type = node.getAttribute("TYPE");
            // A TYPE attribute overrides the default AR-ELEMENT type.
            if (type == null) {
                type = TYPE;
            }
            tmp = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A value is set only when the factory returns a value node and a VALUE attribute
            // exists; 1024 is passed as given.
            if (tmp instanceof IValueNode) {
                String val = null;
                if (node.hasAttribute("VALUE")) {
                    val = node.getAttribute("VALUE");
                }
                if (val != null) {
                    ((IValueNode) tmp).setValue(val, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // A factory failure is moved into status and the element yields null.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = tmp;

        // The created node goes through the ECU_CONFIGURATION hook, and the hook's return value is
        // what the parser receives.
        return ECU_CONFIGURATION.INSTANCE.endElement(ret, node, options, status);
    }

    /**
     * Returns a copy, so callers cannot change the shared table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
