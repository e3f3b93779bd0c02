/*
 * Converts MODULE-REF XML elements to reference data nodes and back. When writing, write asks
 * getNodesFromParent for the matching nodes under a parent, then doWrite turns each one into a
 * Content. That Content carries a DEST attribute from getXSDAttributes and a value that getValue
 * fetches through the asc402 hook and verifyValue checks against RESTRICTION. When reading,
 * startAttribute hands attribute names to the readers in s_attributes, startElement accepts no
 * child elements, and endElement builds the node. All methods report errors through the shared
 * OperationStatus and return null or the partial result as soon as status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer
{
   public final static MODULE_REF INSTANCE = new MODULE_REF();
   public final static String TAG = "MODULE-REF";
   public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
   public final static String TYPE = "MODULE_REF";
   /**
    * The pattern accepts one or more slash-separated segments with an optional leading slash. Each
    * segment is a letter followed by up to 1024 letters, digits or underscores, so "/EcucDefs/Can"
    * matches while "1Can" and "Ecuc//Can" do not.
    */
   public final static Restriction RESTRICTION = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
   
   /**
    * Maps XML attribute names to their readers: DEST is read, while S, T and BASE go to the
    * ignoring reader and INDEX to the reader for unsupported indexed references. Any name not in
    * this map makes startAttribute return null.
    */
   private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
   static {
      s_attributes.put("DEST", DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }
   
   protected MODULE_REF(){}
   
   // Writer methods
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      // The content stays null until the first non-empty entry, so write returns null when no node
      // produces output. Any status failure also makes it return null, which discards the entries
      // already collected.
      Content content = null;
      
      List nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) { return null; }
      for (Iterator it = nodes.iterator(); it.hasNext(); )
      {
         INode node = (INode) it.next();
         Content entry = doWrite(node, options, status);
         if (!status.isOk()) { return null; }
         if(entry != null && !entry.isEmpty()) {
            if (content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }
      return content;
   }
   
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      
      // Children are fetched with the write-all-variants setting from the ASC writer options. On
      // failure, the list collected so far is returned and callers check status before using it.
      INode[] childNodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).toArray(new INode[0]);
      if (!status.isOk()) { return children; }
      for(int i=0; i<childNodes.length; ++i)
      {
         INode child = childNodes[i];
         // The shouldBeWritten filter runs before the list check, so a rejected list node is
         // skipped together with all of its children.
         if (!options.shouldBeWritten(child)) { continue; }

         // list nodes are flattened into their children
         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
         {
            // The recursion flattens nested lists to any depth and keeps document order. For
            // example, a list holding [ref, list[ref]] yields both refs in sequence.
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) { return children; }
         }
         else
         {
            if (shallWrite(child, options, status)) { children.add(child);}
            if (!status.isOk()) { return children; }
         }
      }
      return children;
   }
   
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // Both the class and the node type must match, so a ReferenceDataNode of any other type is
      // left out.
      return (node instanceof ReferenceDataNode) && (TYPE.equals(node.getNodeType()));
   }
   
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The index comes from Helper rather than being fixed, so each Content keeps the position
      // reported for its node.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
        
      
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) { return null; }
      
      // value
      CommentedValue value = getValue(node, options, status);
      if (!status.isOk()) { return null; }
      // Without a value and without a DEST attribute the content stays empty, so doWrite returns
      // null and write drops that node.
      if (value != null) { content.setValue(value.getValue()); }
           
      if (content.isEmpty())
      {
         return null;
      }
      return content;
   }

   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
   {
      // The value is taken from the asc402 hook, and the raw string it returns is what gets
      // checked against RESTRICTION.
      CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
      if (!status.isOk()) {return null;}
      // The node name is passed as the attribute name, so a restriction violation is reported
      // under the node's name.
      verifyValue(node, node.getName(), value!=null ? value.getValue() : null, options, status);
      if (!status.isOk()) {return null;}
      return value;
   }
   
   public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
   {
      // check
      if (value == null)
      {
         return;
      }
      
      // Null values and disabled validation skip the check entirely. A violation is added to
      // status rather than thrown, and getValue then checks status.
      if (!options.isValidationEnabled()) { return; }
      
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      }
   }
   
   public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options,OperationStatus status)
   {
      // Insertion order is kept so that attributes are written in the order they are put into the
      // map.
      Map<String,String> attributes = new LinkedHashMap<String,String>();
      
      CommentedValues values = null;
            
      values = DEST.getValues(node, options, status);
      if (!status.isOk()) { return attributes; }
      if (values != null && values.size() > 0)
      {
         // More than one DEST value is reported as a max-occurrence violation of 1, and an empty
         // map is returned instead of choosing one value.
         if (values.size() > 1) 
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
            return attributes; 
         }

         attributes.put("DEST", values.getValues()[0]);
      }
      
      return attributes;
   }
   
   // Reader methods
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       // MODULE-REF has no child elements to dispatch, so a null reader is returned.
       return null;
   }
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       return s_attributes.get(attrName);
   }
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       Object ret = null;
       String name = null;
       // NAME is optional, and the node is created with a null name when it is absent.
       if (xmlNode.hasAttribute("NAME")) {
           name = xmlNode.getAttribute("NAME");
       }
       try {
           // An explicit TYPE attribute overrides the default MODULE_REF node type.
           String type = xmlNode.getAttribute("TYPE");
           if (type == null) {
            type = MODULE_REF.TYPE;
           }
           INode node = ASDataModelFactory.INSTANCE.createNode(name, MODULE_REF.CLASS, type);
           if (node instanceof IValueNode) {
               String value = null;
               // A VALUE attribute takes precedence over the element's text content.
               if (xmlNode.hasAttribute("VALUE")) {
                   value = xmlNode.getAttribute("VALUE");
               }
               else {
                   value = xmlNode.getContent();
               }
               // The hook may change the value or return null; a null result leaves the node
               // without a value.
               value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
               if (!status.isOk()) {return null;}
               if (value != null) {
                   ((IValueNode) node).setValue(value, 1024, status);
                   if (!status.isOk()) { return null; }
               }
           }
           // The node is returned even when no value was set.
           ret = node;
       }
       catch (InvalidOperationException ex) {
           status.addStatus(ex.getStatus());
           return null;
       }
       return ret;
   }
   
}
