/*
 * Reads and writes ECUC-DEFINITION-COLLECTION XML elements and maps them to container nodes of the
 * data model. On the write side, write asks getNodesFromParent for the eligible nodes under a
 * parent, flattening list nodes on the way, and doWrite turns each node into one tagged Content
 * built from its child writers plus a UUID attribute. On the read side, the parser calls
 * startElement and startAttribute to look up child and attribute readers by name, then calls
 * endElement to create the node and pass it to the ECU_PARAMETER_DEFINITION hook. Every step
 * shares one OperationStatus and stops with null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_DEFINITION_COLLECTION implements IGenericReader,
      IXSDAttributeContainer {

   /**
    * Shared singleton, since the constructor is protected; the write helpers are static and do not
    * use it.
    */
   public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();

   public static final String TAG = "ECUC-DEFINITION-COLLECTION";

   public static final Class<? extends INode> CLASS = ContainerDataNode.class;

   public static final String TYPE = "AR-ELEMENT";

   /**
    * Attribute readers keyed by XML attribute name: S and T are skipped through IGNORE_ELEMENT,
    * and UUID goes to the UUID reader.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   private static final Map<String, IGenericReader> s_children;
   
   static {

      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      
      // Child element readers keyed by local name; INTRODUCTION, BLUEPRINT-POLICYS and
      // SHORT-NAME-PATTERN are ignored, and VARIATION-POINT is handed to the factory's
      // not-supported reader.
      s_children = new HashMap<String, IGenericReader>(16);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
   }

   protected ECUC_DEFINITION_COLLECTION() {
   }
   // write
   public static Content write(INode parent, WriterOptions options,
         OperationStatus status) {
      // Stays null until the first non-empty entry arrives, so a parent with no writable nodes
      // yields null rather than an empty Content.
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent,options,status);
      if(!status.isOk())return null;
      for(INode node : nodes) {
         Content entry = doWrite(node, options, status);
         // A failure on any node drops every entry built so far and returns null for the whole
         // write.
         if(!status.isOk())return null;
         if(entry!=null && !entry.isEmpty()) {
            if(content == null)
               content = new Content();
            content.add(entry);
         }
      }
      return content;
   }
   
   /**
    * Depth-first walk: list nodes are recursed into and never added themselves, and a node
    * rejected by shouldBeWritten is skipped together with its subtree. For example, a list holding
    * A and B followed by a container C gives [A, B, C] if all three pass shallWrite. On failure
    * the partial list is returned, so callers must check status.
    */
   public static List<INode> getNodesFromParent(INode parent , WriterOptions options,OperationStatus status){
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)) {
         if(!status.isOk())return children;
         if (!options.shouldBeWritten(child)) {continue;}
         if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
            children.addAll(getNodesFromParent(child,options,status));
            if(!status.isOk()) return children;
            continue;
         }
         if (shallWrite(child, options, status)) {
            children.add(child);
         }
         if(!status.isOk())return children;
      }        
      return children;
   }
   public static boolean shallWrite(INode node, WriterOptions options,
         OperationStatus status) {
   	// Eligibility is left to the shared ECU_PARAMETER_DEFINITION hook, which is given this
   	// element's node class and type.
   	return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
   }

   public static Content doWrite(INode node, WriterOptions options,
         OperationStatus status) {
   	// The node's desired index is stored on the Content so it travels with the written element.
   	int desiredIndex = Helper.getDesiredIndex(node);
   	Content content = new Content(TAG, desiredIndex);
   	// Child writers run in this fixed order, which becomes the order of the sub-elements, and each
   	// result is checked before the next one is written.
   	content.add(SHORT_NAME.write(node, options, status));
      if(!status.isOk()) return null;
   	content.add(LONG_NAME.write(node, options, status));
      if(!status.isOk()) return null;
   	content.add(DESC.write(node, options, status));
      if(!status.isOk()) return null;
   	content.add(CATEGORY.write(node, options, status));
      if(!status.isOk()) return null;
   	content.add(ADMIN_DATA.write(node, options, status));
      if(!status.isOk()) return null;
   	content.add(ANNOTATIONS.write(node, options, status));
      if(!status.isOk()) return null;
   	content.add(MODULE_REFS.write(node, options, status));
      if(!status.isOk()) return null;
      // Attributes are set after the children; the value argument is passed as null.
      content.setAttributes(getXSDAttributes(node, null, options, status));
   	if(!status.isOk()) return null;
      // A node that produced nothing is reported as null, and write then skips it.
      return content.isEmpty() ? null : content;
   }

	public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options, OperationStatus status) {
		// Only UUID can be emitted; the LinkedHashMap keeps attributes in insertion order.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		// With no UUID the map stays empty; with more than one, a max-occurrence status is added
		// and the map is returned empty; with exactly one, that value is used.
		if(values!=null && values.size()>0){
			if(values.size()>1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}
   // ------------
   // READ
   // ------------

   @Override
   public IGenericReader startElement(final XMLNode xmlNode,
         final AbstractReaderOptions options, final OperationStatus status) {
      // Names missing from the map return null.
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(final String attrName,
         final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status) {
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
         final AbstractReaderOptions options, final OperationStatus status) {
      Object ret = null;
            String name = null;
      // NAME is optional, so a node without it is created with a null name.
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try {
      	// A TYPE attribute overrides the default AR-ELEMENT node type.
      	String type = xmlNode.getAttribute("TYPE");
      	if (type == null)
      		type = TYPE;
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // VALUE is applied only when the factory returns a value node, passing 1024 as given, and
         // a failed set returns null.
         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null) {
               ((IValueNode) node).setValue(value, 1024, status);
               if (!status.isOk())
                  return null;
            }
         }
      } catch (InvalidOperationException ex) {
         // A factory failure is moved into the status and the element yields no node.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      // The hook's result, not the bare node, is what the parser receives.
      return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   public Map<String, IGenericReader> getChildReaders() {
      // Returns a copy, so callers cannot change the shared static map.
      return new HashMap<String, IGenericReader>(s_children);
   }

}
