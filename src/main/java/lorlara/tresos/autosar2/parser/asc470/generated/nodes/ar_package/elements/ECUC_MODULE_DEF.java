package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Generated implementation
 * 
 * <br>
 *      Reader for tag "ECUC-MODULE-DEF".
 *      Is a child of "ar_package.elements".<br>
 */
@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /**
     * Single shared reader; the constructor is protected so further instances can come only from
     * subclasses.
     */
    public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF ();

    /**
     * Name of node. Ensured to be always the same as the XML tag name that has created this node,
     * except if name is in XSD non-conform to NamedItem (like "1" for a ContainerUsage)
     */
    public static final String TAG =
        "ECUC-MODULE-DEF";

    /**
     * Class of node "ECUC_MODULE_DEF"
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

    /**
     * Type of node "ECUC_MODULE_DEF"
     */
    public static final String TYPE = "MODULE-DEF";

    /**
     * All known Attributes of definition and all future extensions of it, prepared to access
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader> (4);

    /**
     * All known children of the definition and all future extensions of it, prepared for access
     */
    private static final Map<String, IGenericReader> s_children;

    //============ all final static variables must be defined BEFORE the CTOR!! ============

    static
    {
        //prepare Attributes for access
        s_attributes.put ("S",                        ASParserFactory.IGNORE_ELEMENT);
        // The attributes "S" and "T" are accepted but ignored on reading.
        s_attributes.put ("T",                        ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put ("UUID",                     UUID.INSTANCE);

        //prepare Children for access
        s_children = new HashMap<String, IGenericReader> (32);
        s_children.put ("SHORT-NAME",                 SHORT_NAME.INSTANCE);
        s_children.put ("LONG-NAME",                  LONG_NAME.INSTANCE);
        s_children.put ("DESC",                       DESC.INSTANCE);
        s_children.put ("CATEGORY",                   CATEGORY.INSTANCE);
        s_children.put ("ADMIN-DATA",                 ADMIN_DATA.INSTANCE);
        s_children.put ("ANNOTATIONS",                ANNOTATIONS.INSTANCE);
        s_children.put ("ECUC-VALIDATION-CONDS",      ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put ("ECUC-COND",                  ECUC_COND.INSTANCE);
        s_children.put ("LOWER-MULTIPLICITY",         LOWER_MULTIPLICITY.INSTANCE);
        s_children.put ("UPPER-MULTIPLICITY",         UPPER_MULTIPLICITY.INSTANCE);
        s_children.put ("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put ("SCOPE",                      SCOPE.INSTANCE);
        s_children.put ("API-SERVICE-PREFIX",         API_SERVICE_PREFIX.INSTANCE);
        s_children.put ("POST-BUILD-VARIANT-SUPPORT", POST_BUILD_VARIANT_SUPPORT.INSTANCE);
        s_children.put ("REFINED-MODULE-DEF-REF",     REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put ("SUPPORTED-CONFIG-VARIANTS",  SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put ("CONTAINERS",                 CONTAINERS.INSTANCE);

        // ignore currently unsupported children
        s_children.put ("SHORT-NAME-FRAGMENTS",       ASParserFactory.IGNORE_ELEMENT);
        s_children.put ("INTRODUCTION",               ASParserFactory.IGNORE_ELEMENT);
        // A variation point is mapped to the reader for unsupported variation instead of being
        // silently ignored.
        s_children.put ("VARIATION-POINT",            ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put ("BLUEPRINT-POLICYS",          ASParserFactory.IGNORE_ELEMENT);
        s_children.put ("SHORT-NAME-PATTERN",         ASParserFactory.IGNORE_ELEMENT);
        s_children.put ("RELATED-TRACE-ITEM-REF",     ASParserFactory.IGNORE_ELEMENT);

        // add additional customized supported children
        lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.addSupportedChildren (s_children);
    }

    /**
     * Protected to disallow creation of instances in addition to singleton.
     */
    protected ECUC_MODULE_DEF ()
    {
        super ();
    }

    /**
     * Writes the nodes found below the given parent.
     *
     * @param parent the parent node whose children are written
     * @param options options
     * @param status contains list of warnings/errors
     * @return the content of XML or null if an error has occurred (look into parameter status)
     */
    public static Content write (final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content content = null;

        // Lists are flattened first; an error while collecting discards everything, so the writer
        // returns either all entries or null.
        final List<INode> nodes = getNodesFromParent (parent, options, status);

        if (!status.isOk ())
            return null;

        for (final INode node : nodes)
        {
            final Content entry = doWrite (node, options, status);

            if (!status.isOk ())
                return null;

            // Null or empty entries are skipped, and the result stays null when no node produced
            // output.
            if (entry != null && !entry.isEmpty ())
            {
               if (content == null)
                   content = new Content ();

               content.add (entry);
            }
        }

        return content;
    }

    /**
     * Returns a list of child nodes from given parent. Handles list of lists.
     *
     * @param parent parent node to get child nodes from.
     * @param options options
     * @param status contains list of warnings/errors. Gets filled on non-fatal errors.
     *
     * @return the collected nodes parsed for this child and written.
     */
    public static List<INode> getNodesFromParent (final INode parent, WriterOptions options, final OperationStatus status)
    {
        List<INode> children = new ArrayList<INode> ();

        for (INode child : Helper.getChildren (parent, options.getAscWriterOptions ().isWriteAllVariants (), status))
        {
            if (!status.isOk ())
                return children;

            // Nodes rejected by the options are dropped before the list check, so a rejected list
            // also hides all of its contents.
            if (!options.shouldBeWritten (child))
                continue;

            // List nodes are entered recursively without being written themselves, so nested lists
            // of lists reach their module definitions.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) // transparent call for lists.
            {
                children.addAll (getNodesFromParent (child, options, status));

                if (!status.isOk ())
                    return children;
            }
            else
            {
                if (shallWrite (child, options, status))
                    children.add (child);

                if (!status.isOk ())
                    return children;
            }
        }

        return children;
    }

    /**
     * Indicates if definition is responsible for writing.
     *
     * @param child the node to check
     * @param options options
     * @param status contains list of warnings/errors
     * @return true if responsible, false if not
     */
    public static boolean shallWrite (final INode child, WriterOptions options, final OperationStatus status)
    {
        // Only container schema nodes of type "MODULE-DEF" are written by this reader; other nodes
        // are left to other readers.
        return child instanceof ContainerSchemaNode && TYPE.equals (child.getNodeType ());
    }

    /**
     * Writes the node.
     *
     * @param node the node to write
     * @param options options
     * @param status contains list of warnings/errors
     * @return the content of XML or null if an error has occurred (look into parameter status)
     */
    public static Content doWrite (final INode node, final WriterOptions options, final OperationStatus status)
    {
        // The index comes from the node, so the written element keeps the position recorded for
        // it.
        final int desiredIndex = Helper.getDesiredIndex (node);
        final Content content = new Content (TAG, desiredIndex);
        // Children are appended in a fixed order and each one stops the write on the first failed
        // status, so no partial element is returned after an error.
        content.add (SHORT_NAME.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (LONG_NAME.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (DESC.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (CATEGORY.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (ADMIN_DATA.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (ANNOTATIONS.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (ECUC_VALIDATION_CONDS.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (ECUC_COND.write (node, options, status));
        if (!status.isOk ())
            return null;
        // The comments are fetched before the value is written so they can be attached to the
        // LOWER-MULTIPLICITY content as pre and post comments; the status is checked right after
        // the write, because the content is used below.
        final Comments comments_LOWER_MULTIPLICITY = 
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments (node, options, status);
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write (node, options, status);
        if (!status.isOk ())
            return null;
        if (comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment (comments_LOWER_MULTIPLICITY.getPreComment ());
            content_LOWER_MULTIPLICITY.addPostComment (comments_LOWER_MULTIPLICITY.getPostComment ());
        }
        // When the option to skip default multiplicity attributes is set, a lower multiplicity
        // whose first value is exactly "0" is dropped from the output; any other value, or an
        // empty content, is still written.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes ())
        {
            final List<Content> contents = content_LOWER_MULTIPLICITY.getContent ();
            if (contents != null && !contents.isEmpty ())
            {
                final String defaultLMValue = contents.get (0).getValue ();
                skipLowerMultiplicity = defaultLMValue.equals ("0");
            }
        }
        if (!skipLowerMultiplicity)
            content.add (content_LOWER_MULTIPLICITY);
        content.add (UPPER_MULTIPLICITY.write (node, options, status));
        if (!status.isOk ())
            return null;
        // Unlike the other children, this content is written before the skip decision, and the
        // status check runs only when the content is kept, so a failure here is not seen when the
        // value is skipped.
        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write (node, options, status);
        // With the skip option set, an UPPER-MULTIPLICITY-INFINITE whose first value is exactly
        // "1" is omitted; the comparison is on the string, so "true" would still be written.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes ())
        {
            final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent ();
            if (contents != null && !contents.isEmpty ())
                skipUpperMultiplicity = contents.get (0).getValue ().equals ("1");
        }
        if (!skipUpperMultiplicity)
        {
            content.add (content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk ())
                return null;
        }
        content.add (SCOPE.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (API_SERVICE_PREFIX.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (POST_BUILD_VARIANT_SUPPORT.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (REFINED_MODULE_DEF_REF.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (SUPPORTED_CONFIG_VARIANTS.write (node, options, status));
        if (!status.isOk ())
            return null;
        content.add (CONTAINERS.write (node, options, status));
        if (!status.isOk ())
            return null;

        // The attributes are set after all children so that a failure in them also discards the
        // finished element.
        content.setAttributes (getXSDAttributes (node, null, options, status));
        if (!status.isOk ())
            return null;

        // An element with no children and no attributes yields null, so the caller can leave it
        // out.
        return (content.isEmpty () ? null : content);
    }

    /**
     * Returns a map of all XSD attributes. Note: Map remains EMPTY if no attribute exists!
     *
     * @param node inner node, survived the (customized) node comparator
     * @param value the via the corresponding attribute reader (checkAttribute) checked, customized and
     *              extracted value, may be null if not representable in AttributeNode
     * @param options options
     * @param status contains list of warnings/errors
     *
     * @return the XSD attributes as map of their name and content, or an empty map if not written.
     *         if an error is returned, the caller MUST BE not interested in the map!
     */
    public static Map<String, String> getXSDAttributes (final INode node, final String value, WriterOptions options, final OperationStatus status)
    {
        // The map is insertion-ordered so attributes are written in a stable order; it stays empty
        // when no UUID value exists.
        final Map<String, String> attributes = new LinkedHashMap<String, String> ();
        final CommentedValues values = UUID.getValues (node, options, status);
        if (!status.isOk ())
            return attributes;
        if (values != null && values.size () > 0)
        {
            // UUID may occur at most once; more than one value records a max-occurrence violation
            // and returns the map without the UUID.
            if (values.size () > 1)
            {
                status.addStatus (ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE ("UUID", 1, node));
                return attributes;
            }
            attributes.put ("UUID", values.getValues ()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement (final XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status)
    {
        // An unknown child tag yields null from the map.
        return s_children.get (xmlNode.getLocalName ());
    }

    @Override
    public IXSDAttributeReader startAttribute (final String attrName, final XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get (attrName);
    }

    @Override
    public Object endElement (IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // The node name comes from the NAME attribute and stays null if it is absent.
        if (xmlNode.hasAttribute ("NAME"))
            name = xmlNode.getAttribute ("NAME");

        try
        {
            // either use the given type or the default type of node
            String type = xmlNode.getAttribute ("TYPE");
            // Without a TYPE attribute the node gets the default type "MODULE-DEF".
            if (type == null)
                type = TYPE;

            // create new node
            INode node = ASDataModelFactory.INSTANCE.createNode (name, CLASS, type);

            // A value is forwarded only for value nodes and only if a VALUE attribute is present.
            if (node instanceof IValueNode)
            {
                // forward an optional value (e.g. if the node is a parameter)
                String value = null;
                if (xmlNode.hasAttribute ("VALUE"))
                    value = xmlNode.getAttribute ("VALUE");

                if (value != null)
                {
                    ((IValueNode) node).setValue (value, 1024, status);
                    if (!status.isOk ())
                        return null;
                }
            }

            ret = node;
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus (ex.getStatus ());
            return null;
        }

        // The created node, or null, is passed through the customizing hook, whose result is what
        // the parser receives.
        return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement (ret, xmlNode, options, status);
    }

    @Override
    public void endElement (Object createdObject, AbstractReaderOptions options, final OperationStatus status)
    {
        lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement (createdObject, options, status);
    }

    /**
     * Returns the current known children map
     *
     * @return the map from XML-name to the managing reader (singleton reference).
     */
    public Map<String, IGenericReader> getChildReaders ()
    {
        // A copy is returned, so callers can change the map without touching the shared children
        // table.
        return new HashMap<String, IGenericReader> (s_children);
    }
}
