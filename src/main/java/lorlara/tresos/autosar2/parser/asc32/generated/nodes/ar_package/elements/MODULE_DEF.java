/*
 * Converts between the XML element MODULE-DEF and container schema nodes whose node type is
 * MODULE-DEF. For writing, write gathers matching nodes through getNodesFromParent and shallWrite,
 * then calls doWrite for each node in turn on the calling thread and collects the non-empty
 * results. doWrite emits the child elements in a fixed sequence and then the UUID attribute. For
 * reading, startElement and startAttribute look up child and attribute readers in static maps, and
 * endElement builds the node and passes it to a customizing hook. The first failure recorded in
 * the shared OperationStatus makes each method stop and return early.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MODULE-DEF
 */
@Customized
public class MODULE_DEF implements
         IGenericReader,
         IXSDAttributeContainer {

    /**
     * Shared instance. The constructor is protected, so other code reaches this reader through
     * INSTANCE.
     */
    public static final MODULE_DEF INSTANCE = new MODULE_DEF();

    /**
     * TAG names the element that doWrite emits, CLASS is the schema node class that endElement
     * creates, and TYPE is the default node type when no TYPE attribute is present.
     */
    public static final String TAG = "MODULE-DEF";
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "MODULE-DEF";

    /**
     * Both maps are filled in the static block below, and the child map can be extended there by
     * the customizing hook. A lookup of a name that is not listed returns null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);

        // S and T map to the factory's IGNORE_ELEMENT reader, so startAttribute returns a reader
        // for them instead of null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(16);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("API-SERVICE-PREFIX", API_SERVICE_PREFIX.INSTANCE);
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put("SUPPORTED-CONFIG-VARIANTS", SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
        // INTRODUCTION is accepted through IGNORE_ELEMENT and has no entry in doWrite's output
        // sequence.
        s_children.put("INTRODUCTION",
                       ASParserFactory.IGNORE_ELEMENT);
        // The hook receives the live child map while the class is still initialising, so any
        // readers it adds become visible to startElement and getChildReaders like the fixed
        // entries above.
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.MODULE_DEF.INSTANCE.addSupportedChildren(s_children);
    }// static

    protected MODULE_DEF() {
        //empty
    }//constructor MODULE_DEF()

    /**
     * The nodes are written one after another, with no job threads or caching. The first failing
     * doWrite returns null for the whole call and drops the entries collected so far.
     */
    public static Content write(final INode parent,
                                final WriterOptions options,
                                final OperationStatus status) {
        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

      for (final INode node : nodes) {
          final Content entry = doWrite(node, options, status);
          if (!status.isOk()) {
              return null;
          }//if(!status.isOk())

          // doWrite returns null for empty output, and such entries are skipped. The container is
          // created lazily, so when no node produces content the result is null.
          if (entry != null) {
            if (!entry.isEmpty()) {
                if (null == content) {
                    content = new Content();
                }
                content.add(entry);
            }//if(!entry.isEmpty())
        }//if(entry != null)
      }//for-all nodes

      return content;
    }//write() /* */

    /**
     * Flattens the subtree depth first. List nodes are descended into and never added, and other
     * nodes are kept only when shallWrite accepts them. If status fails partway, the list gathered
     * so far is returned.
     */
    public static List<INode> getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();

        final Iterator<INode> iterator =
                Helper.getChildren(parent,
                                   options.getAscWriterOptions().isWriteAllVariants(),
                                   status).iterator();
        INode child;
        while (iterator.hasNext()) {
            child = iterator.next();
            if (!status.isOk()) {
                return children;
            }
            
            // The options filter runs before the list check, so excluding a list node also
            // excludes everything beneath it.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            if ((child instanceof ListDataNode)
                 || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }// else (ListDataNode) || (ListSchemaNode
        }// while
        return children;
    }//getNodesFromParent()

    /**
     * Ignores options and status. It is true only for a ContainerSchemaNode whose node type string
     * is exactly MODULE-DEF.
     */
    public static boolean shallWrite(final INode node,
                                     final WriterOptions options,
                                     final OperationStatus status) {
        return (node instanceof ContainerSchemaNode)
                && ("MODULE-DEF".equals(node.getNodeType()));
    }//shallWrite()

    /**
     * Unlike the module configuration writer, this does no locking and no cache lookup, so each
     * call rebuilds the element from the node.
     */
    public static Content doWrite(final INode node,
                                  final WriterOptions options,
                                  final OperationStatus status) {
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(MODULE_DEF.TAG, desiredIndex);

        // The children are appended in this fixed sequence, which sets their order inside the
        // element. The first failing child returns null.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
           return null;
        }

        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // The lower and upper multiplicities are written as two separate children, in that order.
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(API_SERVICE_PREFIX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(REFINED_MODULE_DEF_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
           return null;
        }

        // Attributes are set after all the children. The null argument fills getXSDAttributes'
        // value parameter, which that method does not read.
        content.setAttributes(getXSDAttributes(node,
                                               null,
                                               options,
                                               status));
        if (!status.isOk()) {
            return null;
        }

        // Returns null when neither the children nor the attributes added anything, so write skips
        // this node.
        return (content.isEmpty() ? null : content);
    }//doWrite()

    /**
     * Builds the attribute map, which holds at most one UUID. A null or empty value set gives an
     * empty map. Two or more values add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with a maximum
     * of 1 and also return the empty map.
     */
    public static Map<String, String> getXSDAttributes(final INode node,
                                                       final String value,
                                                       final WriterOptions options,
                                                       final OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap <String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }

        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", /* name */
                                                                                        1, /* maxOcc */
                                                                                        node /* node */));
                return attributes;
            }//if (values.size()>1)

            attributes.put("UUID", values.getValues()[0]);
        }//if ((values != null) && (values.size() > 0))

        return attributes;
    }//getXSDAttributes() /* */

    // IGenericReader
    public IGenericReader startElement(final XMLNode xmlNode,
                                       final AbstractReaderOptions options,
                                       final OperationStatus status) {
        // Dispatches purely on the local name, so an unlisted child yields null.
        return s_children.get(xmlNode.getLocalName());
    }//startElement()

    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status) {
        return s_attributes.get(attrName);
    }//startAttribute()

    /**
     * Builds the schema node once the element is closed. NAME may be absent and stays null, and
     * TYPE falls back to MODULE-DEF. If the factory throws InvalidOperationException, its status
     * is copied into status and null is returned.
     */
    public Object endElement(final IXMLParser parser,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status) {

        Object ret = null;
        String name = null;
        String value = null;
        String type = null;

        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = MODULE_DEF.TYPE;
            }

            INode node =
                    ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // Only a node that implements IValueNode takes a VALUE attribute. A missing VALUE
            // leaves the node without a value.
            if (node instanceof IValueNode) {
                value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value,
                                                 1024,
                                                 status);
                    if (!status.isOk()) {
                        return null;
                    }
                }//if (value!= null)
            }//if(node instanceof IValueNode)
            ret = node;
        } catch (InvalidOperationException ex) {

            status.addStatus(ex.getStatus());
            return null;
        }//catch(InvalidOperationException ex)

        // The final return value comes from the customizing hook, the same one that extended the
        // child map. It is called only after the node was created without error.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.MODULE_DEF.INSTANCE.endElement(ret,
                xmlNode, options, status);
    }//endElement()
    // IGenericReader END

    public Map<String, IGenericReader> getChildReaders() {
      // Returns a fresh copy that includes any hook-added readers, so changes made by a caller
      // never reach the shared static map.
      final HashMap<String, IGenericReader> t =
            new HashMap<String, IGenericReader>(s_children);
      return t;
    }
}//MODULE_DEF
