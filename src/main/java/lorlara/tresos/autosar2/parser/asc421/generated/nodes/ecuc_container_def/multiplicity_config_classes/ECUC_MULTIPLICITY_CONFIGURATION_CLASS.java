package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Class is part of the Generic Element-Reader.
 */
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS
         implements IGenericReader, IXSDAttributeContainer,
         IParentParsedHook {
   /**
    * the shared instance
    */
   public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE
      = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();

   // ******************
   // TAGs and Constants
   // ******************

   /**
    * this elements name
    */
   public static final String TAG =
      "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";//$NON-NLS-1$

   /**
    * the attributes of this element : S, T (both ignored)
    */
   private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(2);
   static {
      // The S and T attributes are both mapped to the ignore reader, so they are read without
      // effect.
      s_attributes.put("S",//$NON-NLS-1$
         ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T",//$NON-NLS-1$
         ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * the children of this element : <CONFIG-CLASS><CONFIG-VARIANT>
    */
   private static final Map<String, IGenericReader> s_children
                                     = new HashMap<String, IGenericReader>(2);
   static {
      // The children CONFIG-CLASS and CONFIG-VARIANT; they are written in this order by doWrite.
      s_children.put("CONFIG-CLASS",//$NON-NLS-1$
         CONFIG_CLASS.INSTANCE);
      s_children.put("CONFIG-VARIANT",//$NON-NLS-1$
         CONFIG_VARIANT.INSTANCE);
   }

   /**
    * protected constructor
    */
   protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {
   }

   // ********
   // WRITERS
   // ********

   /**
    * Writes the given Node as XML
    *
    * @param parent      the Parent Element
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            null or an Content containing this Element
    */
   public static Content write(INode parent, WriterOptions options,
            OperationStatus status)
   {
      // Unlike the wrapper writers, this one allows several entries: each node returned by the
      // hook becomes one element.
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      // Stops before writing anything if the hook reported a failure.
      if (!status.isOk()) return null;
      Content entry;
      for (INode node : nodes) {
         entry = doWrite(node, options, status);
         if (!status.isOk()) return null;
         // Nodes that produce an empty element are left out; the result stays null if none produce
         // output.
         if (entry == null || entry.isEmpty()) continue;
         if (content == null) {
            content = new Content();
         }
         content.add(entry);
      }
      // No max-occurrence check here, since the element may repeat inside its wrapper.
      return content;
   }

   /**
    * takes an Node and builds a list of Nodes, which have to be written
    *
    * @param parent      the Parent Element
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            the Nodes to write
    */
   public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status)
   {
      // Hook
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent,
         null, null, options, status);
   }

   /**
    * writes the element as XML.
    * <pre>
    * [Pattern Template is :
    * <ECUC-MULTIPLICITY-CONFIGURATION-CLASS>
    *   [CONFIG-CLASS]
    *   [CONFIG-VARIANT]
    * </ECUC-MULTIPLICITY-CONFIGURATION-CLASS>
    * ]
    * </pre>
    *
    * @param node        the contatiner Node to write
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            null or an Content containing this Element
    */
   public static Content doWrite(INode node,
            WriterOptions options, OperationStatus status)
   {
      // Takes the sort position from the node so that repeated elements are placed in the intended
      // order.
      int desiredIndex = Helper.getDesiredIndex(node);
      // find out the index to sort this element at right place

      Content content
         = new Content("ECUC-MULTIPLICITY-CONFIGURATION-CLASS",//$NON-NLS-1$
            desiredIndex);

      // attributes, elements, content
      content.add(CONFIG_CLASS.write(node, options, status));
      // Each child write is checked right away so that a failure returns null instead of a partly
      // built element.
      if (!status.isOk()) return null;
      // CONFIG-VARIANT follows CONFIG-CLASS, matching the pattern template.
      content.add(CONFIG_VARIANT.write(node, options, status));
      if (!status.isOk()) return null;
      // An element with neither child is dropped by returning null.
      return content.isEmpty() ? null : content;
   }

   // ************************
   //  IGenericReader interface
   // ************************

   /**
    * Returns the reader for the opened child element.
    *
    * @param xmlNode     the node with the current SAX event
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            an IGenericReader or null if its finished
    */
   public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
   {
      // Returns null for unknown child names.
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * Returns the reader for the given attribute.
    *
    * @param xmlNode     the node with the current SAX event
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @param name        the attribute's name
    * @return            an IXSDAttributeReader or null if unknown
    */
   public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
   {
      // Unknown attribute names give null; only S and T are mapped.
      return s_attributes.get(name);
   }

   /**
    * called when this tag and all its children are parsed.
    * Hook.
    *
    * @param parser      the XMLParser
    * @param xmlNode     the node with the current SAX event
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            the result of the hook
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
   {
      // Hook
      Object ret = null;
      // The result of this element is entirely decided by the hook; null is passed as the initial
      // result.
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode,
               options, status);
   }


   /**
    * Implements {@link IParentParsedHook}
    * Delegates to the MULTIPLICITY_CONFIG_CLASS hook.
    *
    * @param result      null or an Object to bring to next Reader
    * @param xmlNode     the node with the current SAX event
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            an object to bring to next Reader
    */
   public Object parentParsedPre(Object result, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
   {
      // Hook
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode,
               options, status);

   }

   /**
    * Implements {@link IParentParsedHook}
    * Delegates to the MULTIPLICITY_CONFIG_CLASS hook.
    *
    * @param result      null or an Object to bring to next Reader
    * @param xmlNode     the node with the current SAX event
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            an object to bring to next Reader
    */
   public Object parentParsedPost(Object result, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
   {
      // Hook
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode,
               options, status);
   }

   /**
    * @return a copy of the child readers
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy so callers cannot change the shared child map.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
