package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
   /**
    * This is the shared stateless reader instance. The constructor is protected, so only
    * subclasses can create further instances.
    */
   public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();
   /** the XML tag of this element. */
   public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF"; //$NON-NLS-1$

   /**
    * The class in the datamodel.
    */
   public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

   /**
    * The type in the datamodel.
    */
   public static final String TYPE = "BOOLEAN"; //$NON-NLS-1$

   /** attributes used in this instance */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   static {
      // The "S" and "T" attributes are accepted while reading but their content is discarded.
      s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
      s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
      s_attributes.put( "UUID", UUID.INSTANCE ); //$NON-NLS-1$
   }

   /** all sub elements  */
   private final static Map<String, IGenericReader> s_children;
   static {
      s_children = new HashMap<String, IGenericReader>(64);
      s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE ); //$NON-NLS-1$
      s_children.put( "LONG-NAME", LONG_NAME.INSTANCE ); //$NON-NLS-1$
      s_children.put( "DESC", DESC.INSTANCE ); //$NON-NLS-1$
      s_children.put( "CATEGORY", CATEGORY.INSTANCE ); //$NON-NLS-1$
      s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE ); //$NON-NLS-1$
      s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE ); //$NON-NLS-1$
      s_children.put( "ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE ); //$NON-NLS-1$
      s_children.put( "ECUC-COND", ECUC_COND.INSTANCE ); //$NON-NLS-1$
      s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE ); //$NON-NLS-1$
      s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE ); //$NON-NLS-1$
      s_children.put( "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE ); //$NON-NLS-1$
      s_children.put( "SCOPE", SCOPE.INSTANCE ); //$NON-NLS-1$
      s_children.put( "CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE ); //$NON-NLS-1$
      s_children.put( "IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE ); //$NON-NLS-1$
      s_children.put( "MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE ); //$NON-NLS-1$
      s_children.put( "ORIGIN", ORIGIN.INSTANCE ); //$NON-NLS-1$
      s_children.put( "POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE ); //$NON-NLS-1$
      s_children.put( "POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE ); //$NON-NLS-1$
      s_children.put( "REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE ); //$NON-NLS-1$
      s_children.put( "VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE ); //$NON-NLS-1$
      s_children.put( "DERIVATION", DERIVATION.INSTANCE ); //$NON-NLS-1$

      s_children.put( "SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE ); //$NON-NLS-1$
      s_children.put( "WITH-AUTO", WITH_AUTO.INSTANCE ); //$NON-NLS-1$
      s_children.put( "DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE ); //$NON-NLS-1$

      // INTRODUCTION is recognised so that it is not reported as unexpected, but its content is
      // ignored.
      s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT ); //$NON-NLS-1$
   }

   protected ECUC_BOOLEAN_PARAM_DEF() {
   }

   /**
    * Writes the ECUC_BOOLEAN_PARAM_DEF nodes below the passed parent.
    * If no node is to be written null is returned.
    * @param parent the node whose children will be written.
    * @param options The options for writing.
    * @param status used for error, warning, ok information.
    * @return the generated Content, or null
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {

      // The content stays null until the first non-empty entry, so a parent with no writable
      // boolean definitions yields null instead of an empty element.
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options,status);
      if ( !status.isOk() ) {
         return null;
      }
      for (INode node: nodes) {
         Content entry = doWrite(node, options, status);
         if ( !status.isOk() ) {
            return null;
         }
         if (entry != null && !entry.isEmpty()) {
            if (content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }
      return content;
   }

   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
      List<INode> children = new ArrayList<INode>();
      // Children are collected with or without all variants, depending on isWriteAllVariants. A
      // non-ok status at any depth returns the nodes gathered so far, and the caller then discards
      // them.
      for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if ( !status.isOk() ) {
            return children;
         }
         //skip not accepted nodes
         if ( !options.shouldBeWritten(child)) {
            continue;
         }
         // List nodes are not written themselves; their children are flattened recursively into
         // the same result list, and each of them passes the same filters.
         if ( child instanceof ListDataNode || child instanceof ListSchemaNode){//flat lists
            children.addAll(getNodesFromParent(child, options,status));
            if ( !status.isOk() ) {
               return children;
            }
            continue;
         }

         // shallWrite may return true while also setting a non-ok status; the child is still
         // added, and the loop stops right after.
         if (shallWrite(child, options, status)) {
            children.add(child);
         }
         if ( !status.isOk() ) {
            return children;
         }

      }
      return children;
   }


   /**
    * returns true if the passed node shall be written. Delegates to the customizing hook
    * with the class {@link #CLASS} and the type {@link #TYPE}.
    * @param node The node to test.
    * @param options the writer options.
    * @param status used for error, warning, ok information.
    * @return <code>true</code> if the passed node shall be written.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // The decision is delegated to the asc402 customizing hook with CLASS and TYPE, even though
      // this reader belongs to the asc421 package.
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node,CLASS,TYPE,options,status);
   }

   /** writes the passed node */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // The desired index is stored on the content so that the parent can order this element among
      // its siblings.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG,desiredIndex);

      //sub elements
      content.add(SHORT_NAME.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(LONG_NAME.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }

      content.add(DESC.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(CATEGORY.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(ADMIN_DATA.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(ANNOTATIONS.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }


      content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(ECUC_COND.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }

      // Comments come from the asc402 customizing hook, not from this asc421 package; when
      // non-null, both the pre- and the post-comment are attached to the LOWER-MULTIPLICITY
      // content before it is decided whether that content is written at all.
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if ( !status.isOk() ) {
         return null;
      }
      if (comments_LOWER_MULTIPLICITY != null) {
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }

      // With isSkipDefaultMultiplicityAttributes set, a lower multiplicity whose first value is
      // exactly the string "0" is dropped. Only the first child content is compared, and the
      // comparison is textual, so a value such as "00" is still written.
      boolean skipLowerMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes()) {
         List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
         if (contents != null) {
            if (! contents.isEmpty()) {
               // getValue() is called without a null check, so a first child with a null value
               // would throw here.
               String defaultLMValue = contents.get(0).getValue();
               skipLowerMultiplicity = defaultLMValue.equals("0");
            }
         }
      }

      if( !skipLowerMultiplicity) {
         content.add( content_LOWER_MULTIPLICITY );
      }

      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }

      // No status check follows this write directly; a failure is only caught by the check after
      // the add below, and that check runs only if the content is not skipped. If it is skipped, a
      // failure surfaces at the check after SCOPE.
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

      // The default that is skipped here is the string "1", taken from the first value of
      // UPPER-MULTIPLICITY-INFINITE. This is a textual comparison, as with the lower multiplicity.
      // UPPER-MULTIPLICITY is always written and is never compared.
      boolean skipUpperMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes()) {
         List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
         if (contents != null) {
            if (! contents.isEmpty()) {
               skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
         }
      }

      if( !skipUpperMultiplicity) {
         content.add( content_UPPER_MULTIPLICITY_INFINITE );
         if ( !status.isOk() ) {
            return null;
         }
      }

      content.add(SCOPE.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(ORIGIN.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(REQUIRES_INDEX.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(DERIVATION.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }

      // SYMBOLIC-NAME-VALUE, WITH-AUTO and DEFAULT-VALUE come after all the common definition
      // attributes, matching their position in s_children.
      content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }
      content.add(WITH_AUTO.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }

      content.add(DEFAULT_VALUE.write(node, options, status));
      if ( !status.isOk() ) {
         return null;
      }


      //attributes
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if ( !status.isOk() ) {
         return null;
      }

      // A node that produced neither sub elements nor attributes is reported as null, so write()
      // leaves it out entirely.
      return content.isEmpty() ? null : content;
   }

   /**
    * This method returns the attributes used in the element.
    *
    * @param  node The parent node.
    * @param  value Either a "S" or a "T" value.
    * @param options the writer options.
    * @param status used for error, warning, ok information.
    * @return the attributes used in this node.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

      // A LinkedHashMap keeps insertion order, so the attributes are written in the order they are
      // put.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values;

      values = UUID.getValues(node, options, status);
      if ( !status.isOk() ) {
         return attributes;
      }
      // At most one UUID is allowed. More than one value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE
      // and returns the map without any UUID.
      if (values != null && values.size() > 0) {
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); //$NON-NLS-1$
            return attributes;
         }
         attributes.put("UUID", values.getValues()[0] ); //$NON-NLS-1$
      }

      return attributes;
   }

   /**
    * If the passed xmlNode is (one of) the defined element(s) a children reader for such definition
    * will be returned, if not null is returned. Some Nodes my have more than one defined attribute.
    * If this node must be opened by several readers it has to return also several valid definitions,
    * but none of them may return status errors, if it refers not to the correct element,
    * the concrete class knows that there is something wrong with <code>xmlNode</code>.
    *
    * @param xmlNode Is the node with the current tag name.
    * @param options Options controlling the behavior of the parser.
    * @param status used for error, warning, ok information.
    * @return returns the child reader that handles the tag, or null if the passed node was not expected.
    */
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Lookup is by local name, so a namespace prefix does not matter. Unknown tags return null,
      // which the documentation above describes as "not expected".
      return s_children.get(xmlNode.getLocalName());
   }


   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
      return s_attributes.get(attrName);
   }

   /**
    * This method is called at the end of a xml node read process.
    * <p>
    * If this is a node without children it directly creates the corrected
    * data instances and sets it value.
    * @param parser the parser itself. Can be used if the datamodel must be accessed.
    * @param xmlNode The xml node of this instance
    * @param options Options controlling the behavior of the parser.
    * @param status used for error, warning, ok information.
    * @return If non <code>null</code> this node or datamodel node can be added to its parent
    *  otherwise this node or datamodel node could not be returned to its parent.
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

      Object ret = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME")) {  //$NON-NLS-1$
         name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$
      }

      INode node;
      try {
         // A missing TYPE attribute falls back to "BOOLEAN"; the hook may then replace the type
         // based on the XML node.
         String type = xmlNode.getAttribute("TYPE");    //$NON-NLS-1$
         if (type == null) {
            type = TYPE;
         }
         type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options,status);
         if ( !status.isOk() ) {
            return null;
         }
         // NAME may be absent, in which case the node is created with a null name.
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {      //$NON-NLS-1$
               value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$
            }
            if (value != null) {
               ((IValueNode)node).setValue(value, 1024,status);
               if ( !status.isOk() ){
                  return null;
               }
            }
         }

      }catch (InvalidOperationException ex){
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;
      return ret;
   }

   public Map<String, IGenericReader> getChildReaders() {
      // A copy is returned, so callers cannot change the shared static child table.
      return new HashMap<String, IGenericReader>(s_children);
   }


}
