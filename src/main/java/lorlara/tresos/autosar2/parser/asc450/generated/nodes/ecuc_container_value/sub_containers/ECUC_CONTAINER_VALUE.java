/*
 * Converts between ECUC-CONTAINER-VALUE XML elements and container data nodes, in both directions.
 * For writing, write gathers the matching nodes under a parent through getNodesFromParent and
 * renders each one with doWrite. doWrite emits the child elements in a fixed sequence and then
 * sets the UUID attribute. For reading, the shared INSTANCE serves as the parser callback:
 * startElement and startAttribute look up readers in two static tables, and endElement creates the
 * node. Each step checks the shared OperationStatus and returns null or a partial result at the
 * first failure.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single shared reader instance; the constructor is protected, so other callers use this
     * object.
     */
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
    public static final String TAG = "ECUC-CONTAINER-VALUE";
    @SuppressWarnings("unchecked")
	public static final Class<? extends INode> CLASS= ContainerDataNode.class;
	public static final String TYPE = "IDENTIFIABLE";
    /**
     * Attribute readers keyed by XML attribute name. S and T are consumed and dropped, and any
     * other name yields null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
      s_attributes = new HashMap<String, IXSDAttributeReader>(4);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      // UUID
      s_attributes.put("UUID", UUID.INSTANCE);
    }
    /**
     * Child element readers keyed by local element name. Names that are not listed make
     * startElement return null, and the last two entries are parsed but discarded.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("INDEX", INDEX.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
        // elements that are read but ignored
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_CONTAINER_VALUE() {    }

    /**
     * Returns null rather than an empty Content when no node produces output, so callers can leave
     * the element out entirely. The wrapper Content is created only on the first non-empty entry.
     */
    public static Content write(INode parent_p, final WriterOptions options_p, final OperationStatus status_p) {
        Content parentContent = null;
        List<INode> nodes = getNodesFromParent(parent_p, options_p, status_p);
        if (!status_p.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            Content entry = doWrite(node, options_p, status_p);
            if (!status_p.isOk()) {
              return null;
            }
            // Null or empty entries from doWrite are skipped, so an element without content never
            // appears in the output.
            if (null != entry && !entry.isEmpty()) {
                if (null == parentContent) {
                    parentContent = new Content();
                }
                parentContent.add(entry);
            }
        }
        return parentContent;
    }

    /**
     * Flattens list nodes recursively: the children of a ListDataNode or ListSchemaNode are
     * collected in place of the list itself. For example, a parent holding a list with containers
     * A and B yields [A, B]. options_p.shouldBeWritten filters every child before its kind is
     * checked. On a status failure the list gathered so far is returned, so callers must check the
     * status.
     */
    public static List<INode> getNodesFromParent(INode parent_p, final WriterOptions options_p, final OperationStatus status_p) {
        List<INode> container = new ArrayList<INode>();
        for (INode child: Helper.getChildren(parent_p, options_p.getAscWriterOptions().isWriteAllVariants(), status_p)) {
            if (!status_p.isOk()) {
                return container;
            }
            if (!options_p.shouldBeWritten(child)) {
              continue;
            }
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                container.addAll(getNodesFromParent(child, options_p, status_p));
                if (!status_p.isOk()) {
                    return container;
                }
            } else {
                if (shallWrite(child, options_p, status_p)) {
                    container.add(child);
                }
                if (!status_p.isOk()) {
                    return container;
                }
            }
        }
        return container;
    }

    /**
     * Delegates the decision to the CONTAINER_DATA_CHOICE hook, passing this element's node class
     * and type.
     */
    public static boolean shallWrite(INode node_p, final WriterOptions options_p, final OperationStatus status_p) {
      return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node_p, CLASS, TYPE, options_p, status_p);
    }

    public static Content doWrite(INode node_p, final WriterOptions options_p, final OperationStatus status_p) {
      // The desired index comes from the node and is stored with the element's Content.
      int desiredIndex_p = Helper.getDesiredIndex(node_p);
      Content objectContent = new Content(TAG, desiredIndex_p);
      // The order of these add calls fixes the order of the child elements in the output, from
      // SHORT-NAME through VARIATION-POINT. Reordering them changes the XML that is written.
      objectContent.add(SHORT_NAME.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(LONG_NAME.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(DESC.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(CATEGORY.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(ADMIN_DATA.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(ANNOTATIONS.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(INDEX.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(DEFINITION_REF.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(PARAMETER_VALUES.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(REFERENCE_VALUES.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(SUB_CONTAINERS.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      objectContent.add(VARIATION_POINT.write(node_p, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }

      // Attributes are computed after all the children have been written. If the UUID lookup
      // fails, the whole element is discarded.
      objectContent.setAttributes(getXSDAttributes(node_p, null, options_p, status_p));
      if (!status_p.isOk()) {
        return null;
      }
      // An empty element turns into null, so write drops it.
      return objectContent.isEmpty() ? null : objectContent;
    }
    
    /**
     * LinkedHashMap keeps the attributes in insertion order. No UUID values means no UUID key. A
     * single value is copied in. Two or more values record VIOLATED_MAX_OCCURENCE_ATTRIBUTE and
     * return the map without a UUID, which makes doWrite return null.
     */
    public static Map<String, String> getXSDAttributes(INode node_p, String value_p, final WriterOptions options_p, final OperationStatus status_p) {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        CommentedValues atts = UUID.getValues(node_p, options_p, status_p);
        if (!status_p.isOk()) {
          return ret;
        }
        if (null != atts && atts.size() > 0) {
          if (atts.size() > 1) {
            status_p.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "UUID", 1, node_p));
            return ret;
          }
          ret.put("UUID", atts.getValues()[0]);
        }
        return ret;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode_p, AbstractReaderOptions options_p, OperationStatus status_p) {
        // Returns null for unknown child elements.
        return s_children.get(xmlNode_p.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName_p, XMLNode xmlNode_p, AbstractReaderOptions options_p, OperationStatus status_p) {
        return s_attributes.get(attrName_p);
    }

    @Override
    public Object endElement(IXMLParser parser_p, XMLNode xmlNode_p, AbstractReaderOptions options_p, OperationStatus status_p) {
        Object ret = null;
        String name = null;
        // NAME is optional; when it is absent, the factory receives a null name.
        if (xmlNode_p.hasAttribute("NAME")) {
            name = xmlNode_p.getAttribute("NAME");
        }
        INode node;
        try {
            // A TYPE attribute on the XML node overrides the default type IDENTIFIABLE.
            String type = xmlNode_p.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A VALUE attribute is applied only when the factory returns a value node; otherwise
            // it is ignored.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode_p.hasAttribute("VALUE")) {
                    value = xmlNode_p.getAttribute("VALUE");
                }
                if (null != value) {
                    ((IValueNode) node).setValue(value, 1024, status_p);
                    if (!status_p.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Factory or setValue exceptions are turned into status entries, and null is returned
            // instead of a node.
            status_p.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can change the map without touching the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
