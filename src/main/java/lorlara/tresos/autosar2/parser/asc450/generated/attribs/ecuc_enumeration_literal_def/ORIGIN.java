/*
 * Handles the ORIGIN XML element for enumeration literal definitions without producing any
 * data-model value when read. Parsing accepts the S and T attributes through the ignore reader,
 * accepts no child elements, and endElement always returns null. Writing goes to the ORIGIN
 * attribute hook from the asc402 package. verifyValue checks a value against RESTRICTION only when
 * validation is enabled.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * &lt;xs:element name = "ORIGIN">&lt;/xs:element>
 */
@Customized
public class ORIGIN implements IGenericReader, IXSDAttributeContainer {
   public final static ORIGIN INSTANCE = new ORIGIN();
   public final static String TAG = "ORIGIN";
   public final static String ATTR_NAME = "";
   /**
    * Built from two empty arguments and -1; which values it accepts is decided by
    * Restriction.isValid.
    */
   public final static Restriction RESTRICTION = new Restriction("", "", -1);
   private final static Map<String, IXSDAttributeReader> s_attributes;
   static {
      s_attributes = new HashMap<String, IXSDAttributeReader>(2);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * The fully qualified name is needed because this class is itself named ORIGIN.
    */
   public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
   }

   /**
    * With validation off, every value passes. Otherwise a failed restriction is recorded in status
    * as VIOLATED_RESTRICTION and false is returned.
    */
   public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
      if (!options.isValidationEnabled()) {
         return true;
      }
      if (!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * No child elements are handled, so every child tag gets a null reader.
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return null;
   }

   /**
    * Nothing is built from the element, so reading yields null whatever its content.
    */
   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return null;
   }
}
