/*
 * Reads and writes the ECUC-REFERENCE-DEF XML element, turning it into a ReferenceSchemaNode of
 * type "REFERENCE" and back. On reading, the parser asks startAttribute and startElement for the
 * reader of each XML attribute and child element, looked up in two static tables, and endElement
 * then builds the node and passes it through the REFERENCE_DEF customizing hook. On writing, write
 * gathers the matching nodes under a parent, descending through list nodes, and doWrite turns each
 * into one element whose children appear in a fixed order, with UUID as its only XML attribute.
 * One OperationStatus is threaded through every call, and most steps return at once when it is no
 * longer ok.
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
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.REFERENCE_DEF;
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
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_reference_def.DESTINATION_REF;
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
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
 * The class is stateless apart from its static lookup tables, so the single INSTANCE can serve
 * every element of this tag. The constructor is protected, so other code uses INSTANCE rather than
 * creating new readers.
 */
@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {
   /** XML-Tag. */
   public static final String                        TAG                     = "ECUC-REFERENCE-DEF";

   /** Node class. */
   public static final Class<? extends INode>        CLASS                   = ReferenceSchemaNode.class;
   /** Node type string. */
   public static final String                        TYPE                    = "REFERENCE";

   /** Simple instance. */
   public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();
   
   /** mapping for allowed attributes */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   /** mapping for allowed children */
   private static final Map<String, IGenericReader>  s_children              = new HashMap<String, IGenericReader>(64);

   static {
      // S and T are accepted but handled by the shared ignoring reader, so they leave nothing in
      // the node. Any attribute name missing from this table makes startAttribute return null.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }

   static {
      // Each child tag maps to the reader class of the matching name. The keys must match the XML
      // local name exactly, because startElement looks them up by local name.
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
      s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
      // These three children are recognised but dropped through the ignoring reader. doWrite never
      // writes them, so they do not survive a read-then-write cycle.
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
   }

   /** c'tor */
   protected ECUC_REFERENCE_DEF() {}

   /**
    * write multiple nodes. returns <code>null</code> if nothing has been written
    * @param parent parent node
    * @param options WriterOptions
    * @param status OperationStatus
    * @return Content
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      // ret stays null until some node yields non-empty content, so a parent with no matching
      // nodes gives null rather than an empty Content.
      Content ret = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      // A failure while collecting nodes makes the whole call return null, with nothing written.
      if (!status.isOk()) return null;
      for (INode node : nodes) {
         Content adding = doWrite(node, options, status);
         // A failure on any node discards the content already built for earlier nodes, so the
         // result is all or nothing.
         if (!status.isOk()) return null;
         if (adding != null && !adding.isEmpty()) {
            if (ret == null) {
               ret = new Content();
            }
            ret.add(adding);
         }
      }
      return ret;
   }

   /**
    * Helper
    * @param parent INode
    * @param options WriterOptions
    * @param status OperationStatus
    * @return List<INode>
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> ret = new ArrayList<INode>();
      // Whether nodes of every variant are included comes from the ASC writer options.
      List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
      for (INode child : children) {
         // On failure the list gathered so far is returned, so callers must check the status
         // themselves, as write does.
         if (!status.isOk()) return ret;
         if (!options.shouldBeWritten(child)) continue;
         // List nodes are only containers, so they are flattened recursively and never tested with
         // shallWrite. For example, a parent holding a ListDataNode with two reference nodes
         // yields those two nodes in their child order, provided each passes shouldBeWritten and
         // shallWrite.
         if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
            ret.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) return ret;
         } else {
            if (shallWrite(child, options, status)) {
               ret.add(child);
            }
            if (!status.isOk()) return ret;
         }
      }
      return ret;
   }

   /**
    * @param node value node
    * @param options WriterOptions
    * @param status OperationStatus
    * @return <code>true</code> if node shall be written,
    *         <code>false</code> otherwise
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // The decision is left to the customizing hook, which gets this class's node class and type
      // string so it can match the node against them.
      return REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
   }

   /**
    * write a single node
    * @param node INode
    * @param options WriterOptions
    * @param status OperationStatus
    * @return Content
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // The desired index is stored in the new element alongside the tag.
      int index = Helper.getDesiredIndex(node);
      Content ret = new Content(TAG, index);
      // The order of the add calls below sets the order of the child elements in the output, so
      // moving a call changes the XML element order.
      ret.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(DESC.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(CATEGORY.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(ECUC_COND.write(node, options, status));
      if (!status.isOk()) return null;
      // comments for the lower multiplicity come from the asc402 customizing hook
      Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      Content lower = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk()) return null;
      if (comments != null) {
         lower.addPreComment(comments.getPreComment());
         lower.addPostComment(comments.getPostComment());
      }
      boolean skipLower = false;
      // When default multiplicity attributes are to be skipped, only the first inner content's
      // value is checked. A lower multiplicity whose first value is "0" is left out; a value of
      // "1", or no inner content at all, keeps the element.
      if (options.isSkipDefaultMultiplicityAttributes()) {
         List<Content> lc = lower.getContent();
         if (lc != null && !lc.isEmpty()) {
            String lowerValue = lc.get(0).getValue();
            skipLower = lowerValue.equals("0");
         }
      }
      if (!skipLower) {
         ret.add(lower);
      }
      ret.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) return null;
      // Unlike the lower multiplicity, the status is not checked directly after this write; the
      // check happens only when the element is actually added.
      Content upperInf = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      // This uses the same skip rule as the lower multiplicity, but here the omitted value is "1".
      // For example, a first value of "1" sets skipUpper and drops the element, while "0" keeps
      // it.
      boolean skipUpper = false;
      if (options.isSkipDefaultMultiplicityAttributes()) {
         List<Content> lc = upperInf.getContent();
         if (lc != null && !lc.isEmpty()) {
            String upperInfValue = lc.get(0).getValue();
            skipUpper = upperInfValue.equals("1");
         }
      }
      if (!skipUpper) {
         ret.add(upperInf);
         if (!status.isOk()) return null;
      }
      // The remaining children are written in a fixed order, each followed by a status check that
      // abandons the whole element on failure.
      ret.add(SCOPE.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(ORIGIN.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(REQUIRES_INDEX.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
      if (!status.isOk()) return null;
      ret.add(DESTINATION_REF.write(node, options, status));
      if (!status.isOk()) return null;
      // Attributes are set after all the children, with a null value argument. A failure here also
      // discards the element.
      ret.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) return null;
      // An empty element is turned into null, so write skips it instead of emitting a bare tag.
      return (ret.isEmpty() ? null : ret);
   }

   /**
    * @param node INode
    * @param value String
    * @param options WriterOptions
    * @param status OperationStatus
    * @return Map<String, String>
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      // A LinkedHashMap keeps insertion order, so the attributes are output in the order they are
      // put here.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      String[] attrValues;
      CommentedValues commentedValues;

      commentedValues = UUID.getValues(node, options, status);
      // On failure the map built so far is returned, so the status must be checked by the caller,
      // as doWrite does.
      if (!status.isOk()) return attributes;
      // With no UUID values the map stays empty and no attribute is written.
      if (commentedValues != null && commentedValues.size() > 0) {
         // The UUID may occur at most once. With two values, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE
         // status with limit 1 is added and the map is returned without a UUID.
         if (commentedValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         }
         attrValues = commentedValues.getValues();
         attributes.put("UUID", attrValues[0]);
      }

      return attributes;
   }

   /**
    * start new attribute
    * @param attrName String
    * @param node XMLNode
    * @param options AbstractReaderOptions
    * @param status OperationStatus
    * @return IXSDAttributeReader
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options,
                                             OperationStatus status) {
      // Unknown attribute names give null, because the lookup reads the static table directly.
      return s_attributes.get(attrName);
   }

   /**
    * handle child start
    * @param node XMLNode
    * @param options AbstractReaderOptions
    * @param status OperationStatus
    * @return IGenericReader
    */
   @Override
   public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
      // The lookup uses the local name, so a namespace prefix on the child tag does not affect
      // which reader is chosen.
      return s_children.get(node.getLocalName());
   }

   /**
    * finish node and optionally transfer to xsd attribute level
    * @param parser the XML parser
    * @param currNode XMLNode
    * @param options AbstractReaderOptions
    * @param status OperationStatus
    * @return Object
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode currNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      String name = null, value = null, type = null;
      INode node;
      // NAME is optional; without it the node is created with a null name.
      if (currNode.hasAttribute("NAME")) name = currNode.getAttribute("NAME");
      try {
         // A missing TYPE attribute falls back to "REFERENCE". The hook may then replace either
         // value, and its status is checked before any node is created.
         type = currNode.getAttribute("TYPE");
         if (type == null) type = TYPE;
         type = REFERENCE_DEF.INSTANCE.getNodeType(currNode, type, options, status);
         if (!status.isOk()) return null;
         // createNode and setValue can throw InvalidOperationException, which the catch below
         // turns into a status entry.
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // VALUE is read only for value nodes, and a missing attribute leaves the value unset
         // instead of clearing it.
         if (node instanceof IValueNode) {
            if (currNode.hasAttribute("VALUE")) value = currNode.getAttribute("VALUE");
            if (value != null) {
                ((IValueNode)node).setValue(value, 1024, status);
                if(!status.isOk())return null;
            }
         }
      } catch (InvalidOperationException ioe) {
         // The exception's own status is merged into the caller's status, and null signals that no
         // node was built.
         status.addStatus(ioe.getStatus());
         return null;
      }
      ret = node;
      // The hook has the final say over the object handed back to the parser, so the return value
      // may differ from the node created above.
      return REFERENCE_DEF.INSTANCE.endElement(ret, currNode, options, status);
   }

   /**
    * child element readers
    * @return Map<String, IGenericReader>
    */
   public Map<String, IGenericReader> getChildReaders() {
      // A copy is returned, so callers cannot change the static table shared by every reader
      // instance.
      return new HashMap<String, IGenericReader>(s_children);
   }

}
