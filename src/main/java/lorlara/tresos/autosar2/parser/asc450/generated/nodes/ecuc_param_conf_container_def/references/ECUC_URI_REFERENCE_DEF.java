/*
 * Converts between the ECUC-URI-REFERENCE-DEF XML element and ReferenceSchemaNode data-model nodes
 * of type URI-REFERENCE. For reading, the singleton INSTANCE hands the parser a reader for each
 * child tag and XSD attribute from two lookup tables filled once in the static block, and
 * endElement then builds the node from the NAME, TYPE and VALUE attributes. For writing, write
 * gathers matching nodes below a parent through getNodesFromParent and shallWrite, and doWrite
 * serializes each node in a fixed child order, with the XSD attributes attached last. A single
 * OperationStatus is passed through every step, and most steps stop as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/** ECUC-URI-REFERENCE-DEF (identifiable) TAG:ECUC-URI-REFERENCE-DEF (ROOT)
 *  CLASS:ReferenceSchemaNode
 *  TYPE:URI-REFERENCE
 */
public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

    /** INSTANCE */
    public final static ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();

    /** RootNodeName */
    public static final String TAG = "ECUC-URI-REFERENCE-DEF";
    /**
     * CLASS is the node class handed to the data-model factory in endElement, and TYPE is both the
     * default node type used there and the type string that shallWrite requires.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    /**
     * When the XML element has no TYPE attribute, endElement uses this value as the node type.
     */
    public static final String TYPE = "URI-REFERENCE";

    /** Map with all XSD attributes of this element: name --> attribute-reader */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

    /** Map with all child readers of this element: name --> element-reader */
    private static final Map<String, IGenericReader> s_children;

    static {
        // XSD Attributes
        // note: element may also have default xml attribute "xmlns" which needs NOT TO BE stored into data model
        s_attributes.put(     "S", ASParserFactory.IGNORE_ELEMENT); // Tresos internal
        // Because S and T map to a reader, startAttribute returns non-null for them, while any
        // name missing from this map yields null, which marks an unknown attribute.
        s_attributes.put(     "T", ASParserFactory.IGNORE_ELEMENT); // Tresos internal
        // UUID is the only attribute that gets a real reader, and getXSDAttributes writes it back
        // out.
        s_attributes.put("UUID", UUID.INSTANCE);
        // Children
        s_children = new HashMap<>(64);
        // Keys are XML local names and are matched against xmlNode.getLocalName() in startElement,
        // so any tag that is not listed here has no reader.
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
        // The last three tags map to IGNORE_ELEMENT, so they are accepted on read, but doWrite
        // never emits them.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT); // irrelevant
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); // irrelevant
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT); // irrelevant
    }

    /** Construct the singleton instance.
     */
    protected  ECUC_URI_REFERENCE_DEF() {

    }

    /** write adapter.
     * Returns null if given parent has no children (shall be written) of type ECUC-URI-REFERENCE-DEF
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // ret stays null until a non-empty Content arrives, so a parent with no matching children,
        // or with only empty ones, yields null rather than an empty Content.
        Content ret = null;
        for (INode child : getNodesFromParent(parent, options, status)) {
            // When status fails, getNodesFromParent returns only what it had gathered so far, so
            // this check keeps a failed collection from being written at all.
            if (!status.isOk()) { return null; }
            Content content = doWrite(child, options, status);
            if (!status.isOk()) { return null; }
            // A child whose doWrite result is null or empty adds nothing and does not create ret.
            if ( (content != null) && !content.isEmpty()) {
                if (ret == null) { ret = new Content(); }
                ret.add(content);
            }
        }
        return ret;
    } // write()


    /**
     * Walks parent's children depth-first and returns, in child order, every node that the options
     * allow and shallWrite accepts. List nodes are flattened into their children because they have
     * no XML element of their own. The write-all-variants flag from the options is passed to
     * Helper.getChildren. If status fails, the partial list is returned.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> nodes = new ArrayList<>();
        // This flag is passed on to Helper.getChildren and decides which variant children are
        // visited.
        final boolean all = options.getAscWriterOptions().isWriteAllVariants();
        for (INode child : Helper.getChildren(parent, all, status)) {
            if (!status.isOk()) { return nodes; }
            // let options decide to write all modeled nodes
            if (!options.shouldBeWritten(child)) { continue; }
            // descend also into ListNodes if they are "transparent" in xml (schema)
            if ( (child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                // The list node itself has already passed shouldBeWritten, so a list that the
                // options exclude also hides all its descendants, and a list node is never added
                // as an entry itself.
                nodes.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) { return nodes; }
            } else {
                // A non-list child that shouldBeWritten lets through is still dropped unless it is
                // a URI-REFERENCE ReferenceSchemaNode.
                if (shallWrite(child, options, status)) {
                    nodes.add(child);
                }
                if (!status.isOk()) { return nodes; }
            }
        }
        return nodes;
    }

    /**
     * True only for a ReferenceSchemaNode whose node type equals TYPE, so a ReferenceSchemaNode
     * with any other type string is skipped. The options and status arguments are not read.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (node instanceof ReferenceSchemaNode)
                && TYPE.equals(node.getNodeType());
    }

    /** writes this element and children into a Content object. */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The desired index that Helper reports for the node is stored in the Content together
        // with the tag name.
        int index = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, index);
        // SHORT-NAME
        ret.add(SHORT_NAME.write(node, options, status));
        // Child writers run in this order, which becomes the element order in the output. If any
        // writer fails, doWrite returns null and discards everything built so far for this node.
        if (!status.isOk()) { return null; }
        // LONG-NAME
        ret.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) { return null; }
        // DESC
        ret.add(DESC.write(node, options, status));
        if (!status.isOk()) { return null; }
        // CATEGORY
        ret.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) { return null; }
        // ADMIN-DATA
        ret.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) { return null; }
        // ANNOTATIONS
        ret.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) { return null; }
        // ECUC-VALIDATION-CONDS
        ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) { return null; }
        // ECUC-COND
        ret.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) { return null; }
        // LOWER-MULTIPLICITY
        Comments comment_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                options, status);
        // The comments come from the asc402 LOWER_MULTIPLICITY hook before the tag is written, and
        // are attached as pre and post comments to this tag only.
        Content tag = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) { return null; }
        // When the hook returns no Comments, the tag is kept without comments.
        if(comment_LOWER_MULTIPLICITY != null){
            tag.addPreComment(comment_LOWER_MULTIPLICITY.getPreComment());
            tag.addPostComment(comment_LOWER_MULTIPLICITY.getPostComment());
        }
        // remove decides whether the LOWER-MULTIPLICITY tag is left out. It can only become true
        // when the skip-default-multiplicity option is on.
        boolean remove = false;
        if(options.isSkipDefaultMultiplicityAttributes())
        {
           List<Content> contents = tag.getContent();
           if(contents != null && !contents.isEmpty()){
               String def = contents.get(0).getValue();
               // The first content value decides: "0" drops the tag along with any comments
               // attached above, while "1", or a tag with no content, keeps it.
               remove = def.equals("0"); // Lower Multiplicity default value
           }
        }
        // UPPER-MULTIPLICITY is added unconditionally after this, so only the LOWER and INFINITE
        // tags can be skipped.
        if(!remove){
            ret.add(tag);
        }
        // UPPER-MULTIPLICITY
        ret.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) { return null; }
        // UPPER-MULTIPLICITY-INFINITE
        tag = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Resetting remove keeps the LOWER-MULTIPLICITY decision from carrying over to this tag.
        remove = false;
        if(options.isSkipDefaultMultiplicityAttributes())
        {
          List<Content> contents = tag.getContent();
          if(contents != null && !contents.isEmpty()){
              String def = contents.get(0).getValue();
              // With the option on, an UPPER-MULTIPLICITY-INFINITE tag whose first value is "1" is
              // dropped, and any other value, such as "0", keeps it.
              remove = def.equals("1"); // Upper Multiplicity default value
          }
        } 
        if(!remove){
          ret.add(tag);
          if (!status.isOk()) { return null; }
        }

        // SCOPE
        ret.add(SCOPE.write(node, options, status));
        // The remaining children follow the same pattern of adding the result and returning null
        // on error.
        if (!status.isOk()) { return null; }
        // CONFIGURATION-CLASS-AFFECTION
        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) { return null; }
        // IMPLEMENTATION-CONFIG-CLASSES
        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) { return null; }
        // MULTIPLICITY-CONFIG-CLASSES
        ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) { return null; }
        // ORIGIN
        ret.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) { return null; }
        // POST-BUILD-VARIANT-MULTIPLICITY
        ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) { return null; }
        // POST-BUILD-VARIANT-VALUE
        ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk()) { return null; }
        // REQUIRES-INDEX
        ret.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) { return null; }
        // VALUE-CONFIG-CLASSES
        ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) { return null; }
        // REQUIRES-SYMBOLIC-NAME-VALUE
        ret.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) { return null; }
        // DESTINATION-URI-REF
        ret.add(DESTINATION_URI_REF.write(node, options, status));
        if (!status.isOk()) { return null; }
        // XSD Attributes
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        // Attributes are set after all children, using getXSDAttributes with a null value. The
        // final isEmpty test turns a tag that received no content into null, so write skips it.
        if (!status.isOk()) { return null; }
        // all done
        return (ret.isEmpty()) ? null : ret;
    } // doWrite()

    /** getXSDAttributes adapter. */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        // LinkedHashMap keeps attributes in insertion order, but UUID is the only key this method
        // ever puts in.
        Map<String, String> ret = new LinkedHashMap<>();
        CommentedValues cvs;
        cvs = UUID.getValues(node, options, status);
        if (!status.isOk()) { return ret; }
        // A null or empty UUID result leaves the map empty, so the element gets no UUID attribute.
        if ( (cvs != null)   && (cvs.size() > 0)   ) {
            if (cvs.size() > 1) {
                // Two or more UUID values record a max-occurrence violation with limit 1 and
                // return the empty map. For example, two values give {} and an error status, while
                // one value gives {UUID=value}.
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }
            ret.put("UUID", cvs.getValues()[0]);
        }
        // no other xsd attributes at this node
        return ret;
    }

    /** Returns the reader for the given child element. */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // handles only its own children and returns the reader for the children
        return s_children.get(xmlNode.getLocalName());
    } // startElement()

    /** Returns the reader for the given XSD attribute. */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // handles only its own attributes and returns the reader
        // note: element may also have default xml attribute "xmlns" which needs NOT TO BE stored into data model
        return s_attributes.get(attrName); // if null: unknown attribute
    }

    /** Parses the top-level element.
     * Returns null if the node could not be created or VALUE could not be set
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // result stays null on every error path, so the caller receives either a complete node or
        // null with the reason recorded in status.
        Object result = null; // by default returns null (e.g. in case of errors) 
            // Attributes
            String name = null;
            // NAME is optional, and when it is absent the factory receives a null name.
            if (xmlNode.hasAttribute("NAME")) {
                name = xmlNode.getAttribute("NAME");
            }
            // Node
            INode ret;
            try {
                String type = xmlNode.getAttribute("TYPE");
                // An absent TYPE attribute falls back to URI-REFERENCE, while an explicit TYPE
                // overrides it.
                if (type == null) { type = TYPE; }
                // The factory may throw InvalidOperationException, which is handled below by
                // moving its status into the caller's status.
                ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
                // VALUE is applied only when the created node is an IValueNode and the attribute
                // is present. Otherwise the node is returned without a value.
                if (ret instanceof IValueNode) {
                    String value = null;
                    if (xmlNode.hasAttribute("VALUE")) {
                        value = xmlNode.getAttribute("VALUE");
                    }
                    if (value != null) {
                        ((IValueNode) ret).setValue(value, 1024, status);
                        // If setValue fails, the node that was already created is dropped and null
                        // is returned.
                        if (!status.isOk()) { return null;}
                    }
                }
            } catch (InvalidOperationException e) {
                // The exception's own status is added to the shared status so the caller can see
                // why node creation failed.
                status.addStatus(e.getStatus());
                return null;
            }
            result = ret;
        return result;
    } // endElement()
    
    public Map<String, IGenericReader> getChildReaders(){
      // Returns a new HashMap copy, so callers can change the result without altering the shared
      // static table that startElement uses.
      return new HashMap<>(s_children);
    }
} // ECUC_URI_REFERENCE_DEF()
