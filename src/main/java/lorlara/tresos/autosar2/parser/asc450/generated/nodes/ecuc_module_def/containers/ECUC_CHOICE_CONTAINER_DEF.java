/*
 * Reads and writes ECUC-CHOICE-CONTAINER-DEF elements, which map to ChoiceSchemaNode with type
 * IDENTIFIABLE. To write, write calls getNodesFromParent, which walks the children and flattens
 * list nodes recursively, keeping the nodes that shallWrite accepts. doWrite then emits each kept
 * node's child elements in a fixed order, each through its own writer, and attaches the UUID
 * attribute at the end. When options ask for it, default multiplicity elements are left out. To
 * read, startElement and startAttribute look up readers in two static maps, and endElement builds
 * a node from the NAME, TYPE and VALUE attributes before handing it to the CHOICE_CONTAINER_DEF
 * hook. A single OperationStatus is threaded through every call, and a non-ok status ends the
 * current method early.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * This class contains the generated reader/writer code.
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF
    implements IGenericReader, IXSDAttributeContainer {
    
    public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
    public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
    public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
    public static final String TYPE = "IDENTIFIABLE";
    /**
     * Maps child element local names to their readers. SHORT-NAME-FRAGMENTS, INTRODUCTION and
     * RELATED-TRACE-ITEM-REF map to IGNORE_ELEMENT, and any name not in the map yields a null
     * reader.
     */
    private static final Map<String,IGenericReader> s_children;
    /**
     * Maps XML attribute names to readers: S and T go to IGNORE_ELEMENT, and UUID goes to its own
     * reader.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes;
    
    static {
        s_attributes = new HashMap<String,IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children = new HashMap<String,IGenericReader>(32);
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
        s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("CHOICES", CHOICES.INSTANCE);
        // explicitly ignored elements
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }
    
    protected ECUC_CHOICE_CONTAINER_DEF() {
    }
    
    /**
     * Write the content for all matching children of the passed node.
     */
    public static Content write(final INode containingNode, final WriterOptions options, final OperationStatus status) {
        Content returnValue = null;
        
        // Unlike SUPPORTED_CONFIG_VARIANTS.write, there is no occurrence check here, so any number
        // of choice containers can be emitted side by side.
        List<INode> children = getNodesFromParent(containingNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode child : children) {
            final Content newContent = doWrite(child, options, status);
            if (!status.isOk())
                return null;
            if (newContent != null && !newContent.isEmpty()) {
                if (returnValue == null)
                    returnValue = new Content();
                returnValue.add(newContent);
            }
        }
        return returnValue;
    }
    
    /**
     * Get the children of a node for which this writer is supposed to write content for.
     */
    public static List<INode> getNodesFromParent(INode containingNode, WriterOptions options, OperationStatus status) {
        final List<INode> returnValue = new ArrayList<INode>();
        // The isWriteAllVariants flag from the ASC writer options is passed through to decide
        // which children Helper.getChildren returns.
        for (INode child : Helper.getChildren(containingNode, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                // On a bad status the nodes collected so far are returned; callers check the
                // status before they use the list.
                return returnValue;
            }
            // Children that the options exclude are skipped before the list check, so an excluded
            // list node hides its whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are not written themselves. Instead their members are collected
            // recursively, so a list holding two choice containers contributes both nodes at
            // whatever depth they sit.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                // A list of nodes has been found in the node (e.g. a choice or a sub-container)
                // so we allow writers to be executed recursively
                returnValue.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return returnValue;
                }
            } else if (shallWrite(child, options, status)) {
                // add any child nodes of the node currently being processed directly
                returnValue.add(child);
            }
            if (!status.isOk()) {
                return returnValue;
            }
        }
        return returnValue;
    }
    
    /**
     * Determine whether this writer is actually supposed to write the passed in node.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Acceptance is delegated to the asc30 hook, which receives ChoiceSchemaNode.class and
        // TYPE.
        return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
    }
    
    /**
     * Actually perform the writing.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The element index comes from Helper.getDesiredIndex instead of the fixed -1 used for
        // SUPPORTED-CONFIG-VARIANTS.
        final int index = Helper.getDesiredIndex(node);
        // The children are appended below in sequence, and that sequence is the order of the
        // elements in the output, so reordering the writer calls changes the emitted XML.
        final Content returnValue = new Content(TAG, index);
        //write SHORT-NAME
        returnValue.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        //write LONG-NAME
        returnValue.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        //write DESC
        returnValue.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;
        //write CATEGORY
        returnValue.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;
        //write ADMIN-DATA
        returnValue.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;
        //write ANNOTATIONS
        returnValue.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
            return null;
        //write ECUC-VALIDATION-CONDS
        returnValue.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
            return null;
        //write ECUC-COND
        returnValue.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
            return null;
        //write LOWER-MULTIPLICITY
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                options, status);
        // The status is checked right after this write, because the content is dereferenced both
        // for the comments and in the skip-default test.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Comments from the asc402 LOWER-MULTIPLICITY hook are attached before and after the
        // written content only when the hook returned some.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // Skip defaults
        boolean skipLowerMultiplicity = false;
        // When default multiplicities are skipped, the first sub-content value is tested. For
        // example, a value of "0" sets skipLowerMultiplicity, and the element is dropped together
        // with the comments just attached to it.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> subContent = content_LOWER_MULTIPLICITY.getContent();
            if (subContent != null && !subContent.isEmpty()) {
                final String defaultLMValue = subContent.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            returnValue.add(content_LOWER_MULTIPLICITY);
        }
        //write UPPER-MULTIPLICITY
        returnValue.add((UPPER_MULTIPLICITY.write(node, options, status)));
        if (!status.isOk())
            return null;
        //write UPPER-MULTIPLICITY-INFINITE
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Skip defaults
        boolean skipUpperMultiplicity = false;
        // The same skip rule applies to UPPER-MULTIPLICITY-INFINITE, where a first value equal to
        // "1" leaves that element out.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> subContent = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (subContent != null && !subContent.isEmpty()) {
                skipUpperMultiplicity = subContent.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            returnValue.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk())
                return null;
        }
        //write SCOPE
        returnValue.add(SCOPE.write(node, options, status));
        if (!status.isOk())
            return null;
        //write DESTINATION-URI-REFS
        returnValue.add(DESTINATION_URI_REFS.write(node, options, status));
        if (!status.isOk())
            return null;
        //write MULTIPLICITY-CONFIG-CLASSES
        returnValue.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;
        //write POST-BUILD-CHANGEABLE
        returnValue.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk())
            return null;
        //write POST-BUILD-VARIANT-MULTIPLICITY
        returnValue.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        //write REQUIRES-INDEX
        returnValue.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
            return null;
        //write CHOICES
        returnValue.add(CHOICES.write(node, options, status));
        if (!status.isOk())
            return null;
        // XSD attributes are set only after all the children were written. A null value is passed
        // because only the node is needed to compute them.
        returnValue.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;
        // An element with no content becomes null, which write then skips.
        return returnValue.isEmpty()?null:returnValue;
    }
    
    /**
     * Get the XSD file's attributes applicable for this node.
     */
    public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // LinkedHashMap keeps the attributes in insertion order in the output.
        final Map<String,String> returnValue = new LinkedHashMap<String,String>();
        {
            CommentedValues values = UUID.getValues(node, options, status);
            if (!status.isOk()) {
                return returnValue;
            }
            // With no UUID values, no attribute is added. With exactly one, it becomes the UUID
            // attribute. With two or more, a max-occurrence violation is recorded and the map is
            // returned without a UUID.
            if (values != null && values.size() > 0) {
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
                            1,
                            node));
                    return returnValue;
                }
                returnValue.put("UUID",values.getValues()[0]);
            }
        }
        return returnValue;
    }
    
    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status) {
        return s_children.get(node.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status) {
        // Returns null for attribute names other than S, T and UUID.
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status) {
        Object returnValue = null;
        String name = null;
        // If there is no NAME attribute, name stays null and is passed to the factory as is.
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }
        try {
            INode dataNode = null;
            String vType = node.getAttribute("TYPE");
            // A TYPE attribute overrides the default IDENTIFIABLE type.
            final String type = vType != null ? vType : TYPE;
            // create node
            dataNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (dataNode instanceof IValueNode) {
                // the node is a VALUE node, so we check for an attribute called "VALUE" and set this on the node.
                String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                // The value is applied only when a VALUE attribute is present, and a failed set
                // returns null before the hook is reached.
                if (value != null) {
                    // set value on node
                    ((IValueNode)dataNode).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            returnValue = dataNode;
        } catch (InvalidOperationException e) {
            // A factory failure is recorded in the status, and null is returned without calling
            // the hook.
            status.addStatus(e.getStatus());
            return null;
        }
        // Unlike SUPPORTED_CONFIG_VARIANTS, the result is not returned directly. The created node
        // goes through the CHOICE_CONTAINER_DEF hook, and whatever the hook returns becomes the
        // result.
        return CHOICE_CONTAINER_DEF.INSTANCE.endElement(returnValue, node, readerOptions, status);
    }
    
    public Map<String,IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot alter the shared static map.
        return new HashMap<String,IGenericReader>(s_children);
    }
}
