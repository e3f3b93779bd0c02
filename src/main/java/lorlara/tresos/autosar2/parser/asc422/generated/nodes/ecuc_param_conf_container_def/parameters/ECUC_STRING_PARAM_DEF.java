/*
 * Reads and writes the ECUC-STRING-PARAM-DEF XML element, mapping it to and from data-model nodes.
 * For writing, write asks getNodesFromParent for the eligible nodes under a parent, which flattens
 * list nodes and filters through shallWrite. doWrite then builds one Content per node by calling
 * each child element's writer in a fixed order, and getXSDAttributes supplies the UUID attribute.
 * For reading, the shared INSTANCE serves as the reader: startElement and startAttribute look up
 * child and attribute readers in static tables, and endElement creates the node from the element's
 * NAME, TYPE and VALUE attributes. All steps share one OperationStatus and stop once it is no
 * longer OK.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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

@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared reader instance; the constructor is protected, so the parser infrastructure is
     * expected to use this object rather than create new ones.
     */
    public static final ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();

    /**
     * Element name given to every Content that doWrite creates.
     */
    public static final String TAG = "ECUC-STRING-PARAM-DEF";
    /**
     * Node class passed both to the shallWrite hook and to ASDataModelFactory.createNode in
     * endElement.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Default node type, used by endElement when the element carries no TYPE attribute and passed
     * to the shallWrite hook.
     */
    public static final String TYPE = "STRING";

    /**
     * Attribute readers keyed by attribute name. S and T are accepted but ignored, UUID goes to
     * the UUID reader, and any other name makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
                                new HashMap<String, IXSDAttributeReader>(4);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child element readers keyed by XML local name; startElement returns null for a name that is
     * not a key here. Insertion order does not matter in a HashMap: the order of elements on
     * output is set by doWrite, not by this table.
     */
    private static final Map<String, IGenericReader> s_children =
                                new HashMap<String, IGenericReader>(64);
    static
    {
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
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
        // These three tags are mapped to the ignoring reader, so they are consumed on reading;
        // doWrite never writes them.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /** only instantiated here */
    protected ECUC_STRING_PARAM_DEF() { }

    /**
     * create the {@link Content} instance for this tag
     *
     * @param parent the parent data node
     * @param options the options used during writing
     * @param status the operation status. It reflects the status when the operation
     * has finished. If for example an error occured, the operation status will
     * be not OK and contains error information.
     *
     * @return the Content instance containing all created sub contents of
     * sub traversing methods of child nodes
     *
     * @see lorlara.tresos.datamodel2.parser.impl.xml.Content
     */
    public static Content write(final INode parent, final WriterOptions options,
                                final OperationStatus status)
    {
        // Stays null until the first non-empty entry arrives, so a parent with no writable nodes,
        // or only empty ones, yields null rather than an empty Content.
        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failure while collecting nodes aborts before anything is written; the partial list is
        // discarded.
        if (!status.isOk())
        {
          return null;
        }
        Content entry;
        for (final INode node: nodes)
        {
            // Each collected node has already passed shallWrite in getNodesFromParent, which is
            // the precondition doWrite relies on.
            entry = ECUC_STRING_PARAM_DEF.doWrite(node, options, status);
            if (status.isOk())
            {
                // Null or empty entries are dropped silently; e.g. nodes A, B, C where B yields
                // null give content holding A then C.
                if ((entry != null) && !entry.isEmpty())
                {
                  if (content == null)
                  {
                    content = new Content();
                  }

                  content.add(entry);
                }
            }
            else
            {
              // Any failure discards the entries already built for earlier nodes, so the caller
              // gets null and reads the error from status.
              return null;
            }
        }

        return content;
    }

    /**
     * returns the children data node for building the children in this class
     *
     * @param parent The node containing the children which will be used as main
     * nodes for building
     *
     * @param options the options used during writing
     *
     * @param status the operation status. It reflects the status when the
     * operation has finished. If for example an error occured, the operation
     * status will be not OK and contains error information.
     *
     * @return The list of nodes for which content shall be written.
     */
    public static List<INode> getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status)
    {
        // Result list in document order. Nested list nodes are replaced by their own eligible
        // descendants, so only element-level nodes end up here.
        final List<INode> nodes = new ArrayList<INode>();
        // The writer options' write-all-variants flag is handed to Helper.getChildren, which
        // decides which child nodes are visited.
        for (final INode node : Helper.getChildren(parent,
                                                   options
                                                       .getAscWriterOptions()
                                                       .isWriteAllVariants(),
                                                   status))
        {
            // Status is checked on every iteration because getChildren or a previous recursive
            // call may already have recorded an error.
            if (status.isOk())
            {
                // Nodes rejected by the options are skipped whole; for a list node that also skips
                // every descendant.
                if (!options.shouldBeWritten(node))
                {
                  continue;
                }

                // no own tag for list nodes, their children are collected instead
                if ((node instanceof ListDataNode) ||
                    (node instanceof ListSchemaNode))
                {
                    // Recursion flattens lists depth-first and keeps order; e.g. children [X,
                    // List[Y, Z], W], all accepted, give [X, Y, Z, W].
                    nodes.addAll(getNodesFromParent(node,
                                                    options,
                                                    status));
                    if (!status.isOk())
                    {
                      break;
                    }
                }
                else
                {
                    // shallWrite can both reject a node and set an error. The status test below
                    // runs even when the node was added, so an error still stops the loop.
                    if (ECUC_STRING_PARAM_DEF.shallWrite(node, options, status))
                    {
                      nodes.add(node);
                    }

                    if (!status.isOk())
                    {
                      break;
                    }
                }
            }
            else
            {
              break;
            }
        }
        // On error the list may be partial. write checks status and does not use it in that case.
        return nodes;
    }

    /**
     * If a node should be written during generation, this method validates
     * a node if the content for it will be generated. This method will be
     * used in method getNodesFromParent {@link
     * getNodesFromParent(final INode parent,
     *                    final WriterOptions options,
     *                    final OperationStatus status)
     * }.
     *
     * @param node The node which should be validate for writing
     *
     * @param options the options used during writing
     *
     * @param status the operation status. It reflects the status when the
     * operation has finished. If for example an error occured, the operation
     * status will be not OK and contains error information.
     *
     * @return true if the passed node should be written and the content shall
     * be generated, false otherwise.
     */
    public static boolean shallWrite(final INode node,
                                     final WriterOptions options,
                                     final OperationStatus status)
    {
        // Delegates the decision to the customizing hook, supplying this element's CLASS and TYPE
        // alongside the node, options and status.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF
                   .INSTANCE.shallWrite(node,
                                        CLASS,
                                        TYPE,
                                        options,
                                        status);
    }

    /**
     * Actual work of the traversing operation write is done in this method.
     * It will be called only if the method shallWrite returns true.
     *
     * @param node The actual node which shall be traversed.
     *
     * @param options the options used during writing
     *
     * @param status the operation status. It reflects the status when the
     * operation has finished. If for example an error occured, the operation
     * status will be not OK and contains error information.
     *
     * @return the Content instance containing all created sub contents of
     * sub traversing methods of child nodes
     *
     * @see lorlara.tresos.datamodel2.parser.impl.xml.Content
     */
    public static Content doWrite(final INode node,
                                  final WriterOptions options,
                                  final OperationStatus status)
    {
        // The desired index from Helper is stored in the Content together with TAG.
        final int index = Helper.getDesiredIndex(node);
        final Content content = new Content(
                                          ECUC_STRING_PARAM_DEF.TAG, index);

        // The order of the calls below fixes the order of child elements in the output, so
        // reordering them changes the written XML. Each child's Content is appended first and the
        // status is checked afterwards, returning null on the first failure.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }

        // check for customized comments
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY
                                                          .INSTANCE
                                                          .getComments(
                                                              node,
                                                              options,
                                                              status);

        // Lower multiplicity is kept in a local variable instead of being added directly, so the
        // hook's comments can be attached and the element can still be left out.
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(
                                                                    node,
                                                                    options,
                                                                    status);
        if (!status.isOk())
        {
          return null;
        }
        // Pre- and post-comments are copied only when the hook returned a Comments object;
        // otherwise the content is used as written.
        if (comments_LOWER_MULTIPLICITY != null)
        {
          content_LOWER_MULTIPLICITY.addPreComment(
                              comments_LOWER_MULTIPLICITY.getPreComment());

          content_LOWER_MULTIPLICITY.addPostComment(
                                comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // With the skip-default-multiplicity option on, a first sub-content value of "0" drops the
        // element; e.g. "0" is omitted and "1" is kept. With the option off, or with no
        // sub-content, it is always added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            final List<Content> contents = content_LOWER_MULTIPLICITY
                                                    .getContent();
            if ((contents != null) && !contents.isEmpty())
            {
                final String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }

        if (!skipLowerMultiplicity)
        {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // always write upper multiplicity
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }

        // Held back like lower multiplicity so that the same default-skipping decision can be made
        // before it is added.
        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
                                                                    .write(
                                                                           node,
                                                                           options,
                                                                           status);

        // With the skip option on, a first sub-content value of "1" omits this element; any other
        // value, missing sub-content or the option being off keeps it.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
                                                               .getContent();
            if ((contents != null) && !contents.isEmpty())
            {
              skipUpperMultiplicity = contents.get(0)
                                              .getValue()
                                              .equals("1");
            }
        }

        if (!skipUpperMultiplicity)
        {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk())
            {
              return null;
            }
        }

        // The remaining child elements follow the same pattern of appending, checking status and
        // returning null on failure, in their fixed output order.
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(
                                                 node,
                                                 options,
                                                 status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(
                                                    node,
                                                    options,
                                                    status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(
                                                    node,
                                                    options,
                                                    status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(
                                                    node,
                                                    options,
                                                    status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk())
        {
          return null;
        }
        // The variants element is written last among the children, after every plain child
        // element.
        content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(
                                                    node,
                                                    options,
                                                    status));
        if (!status.isOk())
        {
          return null;
        }

        // Attributes are computed after all children, and null is passed as the value argument. An
        // error here still discards the whole element.
        content.setAttributes(getXSDAttributes(node,
                                               null,
                                               options,
                                               status));

        if (!status.isOk())
        {
          return null;
        }

        // A node whose Content reports itself empty yields null, which write then skips.
        return content.isEmpty() ? null
                                 : content;
    }

  /**
   * Builds the XSD attribute map for a node, currently only UUID. The map is empty when there is
   * no value or on error.
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value,
                                              final WriterOptions options,
                                              final OperationStatus status)
  {
    // LinkedHashMap keeps attributes in insertion order when they are emitted.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
   
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      // On a reader error the empty map is returned, and the caller sees the error through status.
      return attributes;
    }
    if (null != values && values.size() > 0)
     { 
      // UUID may occur at most once. Two or more values record a max-occurrence violation with
      // limit 1 and return the map without a UUID entry.
      if(values.size() > 1)
      {
        status.addStatus(ParserOperationStatus
                          .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                                      "UUID",
                                                      1,
                                                      node));
        return attributes;
      }
      // Exactly one value: its first entry becomes the UUID attribute.
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  @Override
    public IGenericReader startElement(final XMLNode xmlNode,
                                       final AbstractReaderOptions options,
                                       final OperationStatus status)
    {
        // Returns the shared child reader for the element's local name, or null when the name is
        // not in the table.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status)
    {
        // Looks up only by attribute name; xmlNode, options and status are not consulted.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(final IXMLParser parser,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status)
    {
        // Holds the created node; it stays null on every failure path.
        Object ret = null;

        // NAME is optional; when it is absent a null name is passed on to createNode.
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        final INode node;
        try
        {
            // An explicit TYPE attribute overrides the default STRING type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }

            // The customizing hook may replace the chosen type; if it reports an error, no node is
            // created.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF
                       .INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
            {
                return null;
            }

            // createNode may throw InvalidOperationException, which the catch below turns into a
            // status entry.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the factory returned a value-capable node; for other node
            // kinds any VALUE attribute is ignored.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }

                // A missing VALUE leaves the node without a value rather than setting null;
                // setValue receives the value, the constant 1024 and the status.
                if (value != null)
                {
                    ((IValueNode) node).setValue(
                        value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // The exception's own status is merged into the shared status, so the caller sees the
            // reason, and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        
        return ret;
    }

    /**
     * Returns a fresh copy of the child table, so callers can change the map without altering the
     * static readers used by startElement.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
