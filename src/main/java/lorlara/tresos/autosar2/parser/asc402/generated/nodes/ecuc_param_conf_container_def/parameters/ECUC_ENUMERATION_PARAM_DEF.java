package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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

/**
 * Generated class for the AUTOSAR XML element 'ECUC-ENUMERATION-PARAM-DEF'.
 */
@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
   public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();

   public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";

   public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

   public static final String TYPE = "ENUMERATION";

   /**
    * The map with all known attributes.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   /**
    * The map with all known child readers.
    */
   private static final Map<String, IGenericReader> s_children;

   static {
      // The S and T attributes are recognized but ignored, so they do not count as unknown
      // attributes; only UUID is read.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);

      s_children = new HashMap<String, IGenericReader>(32);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("DERIVATION", DERIVATION.INSTANCE);
      s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
      s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
      s_children.put("LITERALS", LITERALS.INSTANCE);
      // INTRODUCTION and ANNOTATIONS are accepted while reading but never written back by doWrite.
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Protected default constructor to enforce singleton pattern.
    */
   protected ECUC_ENUMERATION_PARAM_DEF() {
   }

   /**
    * Writes a <code>INode</code> into a <code>Content</code> object. The name of the node is
    * present in the content, all subnodes are written in sub-<code>Content</code>s.
    * @param node the <code>INode</code> which is the parent of the data written in the returned
    * <code>Content</code>
    * @param options the <code>WriterOptions</code> used for the current run of the tree.
    * @param status used for resulting <code>OperationStatus</code>s
    * @return a <code>Content</code> object representing the written <code>INode</code> or
    * <code>null</code> on error
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status)
   {
      Content ret = null;
      // A failure while collecting nodes gives null, even if some nodes were collected before it.
      List<INode> children = getNodesFromParent(node, options, status);
      if (!status.isOk())
         return null;

      for (INode child : children) {
         Content newContent = doWrite(child, options, status);
         if (!status.isOk())
            return null;

         // Nodes that produce null or empty Content add nothing; when every node is empty the
         // result stays null, not an empty Content.
         if (newContent != null && !newContent.isEmpty()) {
            if (ret == null)
               ret = new Content();
            ret.add(newContent);
         }
      }
      return ret;
   }

   /**
    * Returns a <code>List</code> of <code>INode</code>s which shall be written as
    * ECUC-ENUMERATION-PARAM-DEF. This is done because the current parent might contain <code>ListSchemaNode</code>.
    * @param parent a <code>INode</code>
    * @param options the <code>WriterOptions</code> used for the iteration.
    * @param status used for resulting <code>OperationStatus</code>s
    * @return a <code>List</code> of <code>INode</code>s to be written; on error the nodes
    * collected so far.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
         OperationStatus status)
   {
      List<INode> ret = new ArrayList<INode>();

      for (INode node : Helper.getChildren(parent, options.getAscWriterOptions()
         .isWriteAllVariants(), status)) {
         if (!status.isOk())
            return ret;
         // Nodes filtered out by the options are skipped before the list check, so a filtered-out
         // list also hides all of its children.
         if (!options.shouldBeWritten(node))
            continue;
         // List nodes are not written themselves; the method recurses into them and flattens their
         // matching descendants into the same list, keeping the order in which they were visited.
         if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
            ret.addAll(getNodesFromParent(node, options, status));
            if (!status.isOk())
               return ret;
         } else {
            // The status is checked after shallWrite in both outcomes, because the hook can report
            // an error and still return true or false.
            if (shallWrite(node, options, status)) {
               ret.add(node);
            }
            if (!status.isOk())
               return ret;
         }
      }
      return ret;
   }

   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The generic node class and the ENUMERATION type are passed so the hook can decide whether
      // this node belongs to this element.
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE
         .shallWrite(node, CLASS, TYPE, options, status);
   }

   /**
    * Writes a <code>INode</code> into a <code>Content</code> object. The name of the node is
    * present in the content, all subnodes are written in sub-<code>Content</code>s.
    * @param node the <code>INode</code> which is the parent of the data written in the returned
    * <code>Content</code>
    * @param options the <code>WriterOptions</code> used for the current run of the tree.
    * @param status used for resulting <code>OperationStatus</code>s
    * @return a <code>Content</code> object representing the written <code>INode</code> or
    * <code>null</code> on error
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      int desiredIndex = Helper.getDesiredIndex(node);
      Content ret = new Content(TAG, desiredIndex);

      // Children are added in the fixed order of the schema sequence, and every write is followed
      // by a status check, so on the first failure the whole element is dropped and null is
      // returned.
      ret.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(LONG_NAME.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(DESC.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(CATEGORY.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(ECUC_COND.write(node, options, status));
      if (!status.isOk())
         return null;

      // Retrieving the comment template and writing LOWER_MULTIPLICITY
      Comments lowerMultiplicityComments
         = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
         LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      // The comment hook runs before the element is written; the status check right after the write
      // covers both calls.
      Content tempLowerMultiplicityValue = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk())
         return null;
      // Without comments from the hook the element is written without any pre- or post-comment.
      if (lowerMultiplicityComments != null) {
         tempLowerMultiplicityValue.addPreComment(lowerMultiplicityComments.getPreComment());
         tempLowerMultiplicityValue.addPostComment(lowerMultiplicityComments.getPostComment());
      }

      boolean skipLowerMultiplicity = false;
      // The skip applies only when the option is set and the first value of the written
      // LOWER-MULTIPLICITY is exactly "0"; the repeated option check in the assignment always
      // holds here, so the result depends on the value alone. An empty or null content list keeps
      // the element.
      if (options.isSkipDefaultMultiplicityAttributes()) {
         // if there is a tag 0 in this case do not write it.
         List<Content> contents = tempLowerMultiplicityValue.getContent();
         if (contents != null && !contents.isEmpty()) {
            String defaultLMValue = contents.get(0).getValue();
            skipLowerMultiplicity
               = (defaultLMValue.equals("0")) && options.isSkipDefaultMultiplicityAttributes();
         }
      }

      if (!skipLowerMultiplicity) {
         ret.add(tempLowerMultiplicityValue);
      }

      ret.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk())
         return null;

      // Writing UPPER_MULTIPLICITY_INFINITE
      Content tempUpperMultiplicityInfinite;
      tempUpperMultiplicityInfinite = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      boolean skipUpperMultiplicity = false;
      // UPPER-MULTIPLICITY-INFINITE is skipped when the option is set and its first value is
      // exactly "1"; any other value, or no value at all, is still written.
      if (options.isSkipDefaultMultiplicityAttributes()) {
         // if there is a tag 1 in this case do not write it.
         List<Content> contents = tempUpperMultiplicityInfinite.getContent();
         if (contents != null && !contents.isEmpty()) {
            skipUpperMultiplicity = contents.get(0).getValue().equals("1");
         }
      }
      if (!skipUpperMultiplicity) {
         ret.add(tempUpperMultiplicityInfinite);
         // This status check sits inside the branch, so when the element is skipped a failure from
         // its write is only seen at the next check, after CONFIGURATION-CLASS-AFFECTION has been
         // written.
         if (!status.isOk())
            return null;
      }

      ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(ORIGIN.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(DERIVATION.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(WITH_AUTO.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(DEFAULT_VALUE.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.add(LITERALS.write(node, options, status));
      if (!status.isOk())
         return null;
      ret.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;
      // A Content with no children and no attributes is reported as null, so the caller's loop in
      // write() leaves it out.
      return (ret.isEmpty()) ? null : ret;
   }

   /**
    * Returns all <code>XSDAttributes</code> of this node as key/value pairs. Only the UUID
    * attribute is written.
    * @param node the current node
    * @param value not used
    * @param options the <code>WriterOptions</code> used for the iteration.
    * @param status used for resulting <code>OperationStatus</code>s
    * @return a <code>String</code>-<code>String</code> <code>Map</code> with the attribute names as
    * keys and the corresponding values as values of the <code>Map</code>. If there are no
    * attributes the return value will not be <code>null</code> but will not contain elements.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value,
         WriterOptions options, OperationStatus status)
   {
      // A LinkedHashMap keeps the attributes in the order they are inserted, so they are written
      // in that order.
      Map<String, String> ret = new LinkedHashMap<String, String>();

      CommentedValues uuids = UUID.getValues(node, options, status);
      if (!status.isOk())
         return ret;
      // A null or empty value set gives no UUID attribute. More than one value records a
      // max-occurrence violation and returns the map without UUID, and the caller then drops the
      // whole element on that status.
      if (uuids != null && uuids.size() > 0) {
         if (uuids.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,
               node));
            return ret;
         } else {
            ret.put("UUID", uuids.getValues()[0]);
         }
      }
      return ret;
   }

   @Override
   public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
         OperationStatus status)
   {
      // An unmapped child tag gives null, and the caller decides what an unknown element means.
      return s_children.get(node.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(String name, XMLNode node,
         AbstractReaderOptions options, OperationStatus status)
   {
      return s_attributes.get(name);
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
         OperationStatus status)
   {
      Object ret = null;
      String name = null;
      // A missing NAME attribute leaves the name null for createNode.
      if (node.hasAttribute("NAME")) {
         name = node.getAttribute("NAME");
      }

      INode newNode;
      try {
         // A missing TYPE attribute falls back to ENUMERATION, and the hook may still replace that
         // type before the node is created.
         String type = node.getAttribute("TYPE");
         if (type == null) {
            type = TYPE;
         }
         type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.
            ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(node, type, options, status);
         if (!status.isOk())
            return null;

         newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // VALUE is applied only when the created node holds values and the attribute is present;
         // otherwise the node is returned with no value set.
         if (newNode instanceof IValueNode) {
            String value = null;
            if (node.hasAttribute("VALUE")) {
               value = node.getAttribute("VALUE");
            }
            if (value != null) {
               // 1024 is the value layer the parsed value is stored in
               ((IValueNode) newNode).setValue(value, 1024, status);
               if (!status.isOk())
                  return null;
            }
         }
      } catch (InvalidOperationException ie) {
         status.addStatus(ie.getStatus());
         return null;
      }

      ret = newNode;
      return ret;
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      // A copy is returned so that callers cannot change the shared static reader table.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
