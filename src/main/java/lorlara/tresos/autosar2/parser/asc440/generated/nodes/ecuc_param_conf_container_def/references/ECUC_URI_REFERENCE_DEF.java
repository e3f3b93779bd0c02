/*
 * Reads and writes the ECUC-URI-REFERENCE-DEF element, moving it between XML and the data model.
 * On the write side, write collects matching reference schema nodes below a parent through
 * getNodesFromParent, which flattens list nodes. doWrite then builds one tagged Content per node
 * by calling each child element writer in a fixed order and adding the UUID attribute. On the read
 * side, the parser calls startAttribute and startElement to look up readers in two static tables
 * keyed by name, then endElement to create the node. All write steps share one OperationStatus,
 * and any step that leaves it not ok makes its caller stop and return null or a partial list.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer{

    /**
     * Shared reader instance; the constructor is protected, so callers use this object rather than
     * creating their own.
     */
    public static final ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();

    public static final String TAG                      = "ECUC-URI-REFERENCE-DEF";

    /**
     * Node class handed to the factory in endElement; shallWrite also requires this class,
     * together with TYPE, before a node is written.
     */
    public static final Class<? extends INode> CLASS    = ReferenceSchemaNode.class; // ECUC-PARAM-CONF-CONTAINER-DEF NODE-TYPE
    /**
     * Node type used by endElement when the XML element has no TYPE attribute, and the only node
     * type shallWrite accepts.
     */
    public static final String TYPE                     = "URI-REFERENCE";

    /**
     * Attribute readers looked up by startAttribute: S and T map to the ignore reader, UUID to its
     * own reader, and any other attribute name gets null from the map.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<>(4);

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child element readers keyed by local element name, used by startElement; the last three
     * entries map to the ignore reader, so those elements are consumed without effect, and names
     * not listed get null.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        s_children = new HashMap<>(64);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);

        s_children.put("SCOPE", SCOPE.INSTANCE);

        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);

        s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);

        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    // not to be instantiated
    protected ECUC_URI_REFERENCE_DEF(){
        // nothing to do
    }

    /**
     * Returns null when an error status is set or when no node produced non-empty content; the
     * wrapper Content is created only on the first non-empty entry, so an empty result stays null
     * rather than an empty wrapper. Entries keep the order returned by getNodesFromParent.
     */
    public static Content write(final INode parent, WriterOptions options, OperationStatus status){
        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()){
            return null;
        }
        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if(!status.isOk()){
                /* an error occured while creating tag content */
                return null;
            }
            if(entry != null && !entry.isEmpty()){
                if(content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Depth-first walk: list data and list schema nodes are never added themselves but recursed
     * into, so members of nested lists end up in one flat list. A child rejected by
     * options.shouldBeWritten is skipped together with its whole subtree. On an error status the
     * partial list is returned, so callers must check status before using it.
     */
    public static List<INode> getNodesFromParent( final INode parent, WriterOptions options, OperationStatus status){
        final List<INode> children = new ArrayList<INode>();
        // Whether every variant's children are visited is taken from the ASC writer options.
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if(!status.isOk()){
                return children;
            }
            if(!options.shouldBeWritten(child)){
                continue;
            }
            if(child instanceof ListDataNode || child instanceof ListSchemaNode){
                children.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()){
                    return children;
                }
            } else {
                if(shallWrite(child, options, status)){
                    children.add(child);
                }
                if(!status.isOk()){
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Accepts a node only if it is non-null, a ReferenceSchemaNode and of node type TYPE, so
     * reference nodes of any other type are filtered out here; options and status are not
     * consulted.
     */
    public static boolean shallWrite( final INode node, WriterOptions options, OperationStatus status){
        if (node != null) {
            // Note: this also checks for SCHEMA NODE
            return (node instanceof ReferenceSchemaNode)
                    && TYPE.equals(node.getNodeType());
        }
        return false;
    }

    /**
     * The order of the calls below sets the order of child elements in the output, so moving a
     * call moves the element. Each child writer receives the same node and status; any error
     * discards everything built so far and returns null.
     */
    public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG,desiredIndex);

        // subelements:
        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk()){
            return null;
        }

        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()){
            return null;
        }

        content.add(DESC.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if(!status.isOk()){
            return null;
        }

        // Comments for the lower multiplicity come from a separate hook and are fetched before the
        // element is written; they are copied onto the written content only when the hook returns
        // a Comments object.
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk()){
            return null;
        }
        if(comments_LOWER_MULTIPLICITY != null){
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // With skipping enabled, a lower multiplicity of exactly "0" is left out, treated as the
        // default. Only the first content entry is compared. Any other value, or no value at all,
        // is kept.
        boolean skipLowerMultiplicity = false;
        if( options.isSkipDefaultMultiplicityAttributes()){
            final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if(contents != null && !contents.isEmpty()) {
                final String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if( ! skipLowerMultiplicity){
            content.add(content_LOWER_MULTIPLICITY);
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()){
            return null;
        }

        // Same skipping rule as for the lower bound, but the default compared here is "1": with
        // skipping enabled and a first content value of "1" the element is dropped, while any
        // other first value or empty content keeps it.
        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        boolean skipUpperMultiplicity = false;
        if( options.isSkipDefaultMultiplicityAttributes()){
            final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if(contents != null && ! contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if( ! skipUpperMultiplicity){
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if(!status.isOk()){
                return null;
            }
        }

        content.add(SCOPE.write(node, options, status));
        if(!status.isOk()){
            return null;
        }



        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ORIGIN.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(DESTINATION_URI_REF.write(node, options, status));
        if(!status.isOk()){
            return null;
        }

        // attributes
        content.setAttributes(getXSDAttributes(node,null, options,status));
        if(!status.isOk()){
            return null;
        }

        // A tag with nothing in it yields null, which write treats as no entry, so no empty
        // element is emitted for this node.
        if(content.isEmpty()) {
            return null;
        }
        return content;
    }

    /**
     * LinkedHashMap keeps attributes in insertion order for output. At most one UUID is allowed:
     * two or more values add a max-occurrence violation to status and return the map without UUID,
     * no value leaves the map empty, and an error from the UUID lookup returns the empty map at
     * once.
     */
    public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        final Map<String, String> attributes =  new LinkedHashMap<>();

        final CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) {
            return attributes;
        }

        if (values != null && values.size() > 0) {

            if(values.size() > 1){
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode,
            final AbstractReaderOptions options, OperationStatus status) {
        // Lookup is by local name, so a namespace prefix on the element does not affect which
        // reader is chosen.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
            final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(final IXMLParser parser,
            final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Builds the data model node once the element is closed, using its NAME, TYPE and VALUE
        // attributes.
        Object ret = null;

        String name = null;
        if(xmlNode.hasAttribute("NAME")){
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // A missing TYPE attribute falls back to TYPE, so an element without it still becomes
            // a URI-REFERENCE node.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null){
                type = TYPE; /* use template type by default */
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A value is set only when the created node is a value node and a VALUE attribute is
            // present; an error while setting it returns null instead of the node.
            if(node instanceof IValueNode){
                String value = null;
                if(xmlNode.hasAttribute("VALUE")){
                    value = xmlNode.getAttribute("VALUE");
                }
                if(value != null){
                    ((IValueNode) node).setValue(value, 1024, status);
                    if(!status.isOk()){
                        return null;
                    }
                }
            }

        } catch(final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

        return ret;
    }

    /**
     * Returns a copy of the child reader table, so callers can change the returned map without
     * affecting the static table used by startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }

}
