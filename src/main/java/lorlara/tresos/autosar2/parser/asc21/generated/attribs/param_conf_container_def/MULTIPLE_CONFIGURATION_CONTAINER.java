/*
 * Writes and reads the MULTIPLE-CONFIGURATION-CONTAINER element for one data node, handing the
 * real lookup and parsing to the class of the same name in the asc21 customizing hooks package.
 * When writing, write calls getValues. getValues fetches the node's values through that hook, runs
 * each value through verifyValue and keeps only the values that pass. write then turns at most one
 * remaining value into a Content element that carries the hook's pre- and post-comments. When
 * reading, endElement and both parentParsed hooks pass their arguments unchanged to the hook
 * instance, and startElement never opens a child reader.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_container_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Attribute reader / writer
 *
 * <p>
 * The class holds no state, so the shared INSTANCE can be used.
 * </p>
 *
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IParentParsedHook {

   /**
    * Shared instance used by the reader framework for the instance methods; write, getValues and
    * verifyValue are static and need no instance.
    */
   public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

   /**
    * The XML-Tag for signaling end of XML-Element
    */
   public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

   /**
    * Passed as the attribute-name argument to the hook's getValues; it differs from TAG, which
    * names the written element and appears in the error message.
    */
   public static final String ATTR_NAME = "";

   /**
    * Returns null if the status is not OK, if no values were found, or if more than one value
    * survives verification; otherwise returns a Content holding one child element per surviving
    * value.
    */
   public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
   {
      final CommentedValues attrValues = getValues(node,
                                                   options,
                                                   status);
      // Checked before the null test because getValues also returns null on failure, so an error
      // must not be treated as simply having no value.
      if (!status.isOk())
         return null;
      if (attrValues == null)
         return null;

      // to much values for single value case
      if (attrValues.size() > 1)
      {

         // The reported maximum is 1; when it is exceeded, nothing is written at all, rather than
         // writing only the first value.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MULTIPLE-CONFIGURATION-CONTAINER",
                                                                                 1,
                                                                                 node));
         return null;

      }

      final String[] values = attrValues.getValues();

      // The outer Content carries only the comments; if every value was rejected, it is still
      // returned, with no child element, instead of null.
      final Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null)
         for (final String attrValue : values)
         {
            // Each child element uses the literal tag as its name and the value as its text.
            final Content attr = new Content("MULTIPLE-CONFIGURATION-CONTAINER",
                                             attrValue);
            content.add(attr);
         }
      return content;
   }

   /**
    * @param node the current node
    * @param options the writerOptions
    * @param status for status output and errors
    * @return the verified values, or null
    */
   public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
   {

      // No restriction is handed to the hook; validity is checked afterwards by verifyValue on
      // each returned value.
      final Restriction restriction = null;

      // Fully qualified because the customizing hook class has the same simple name as this class.
      final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE
         .getValues(node,
                    ATTR_NAME,
                    restriction,
                    options,
                    status);

      // A failure inside the hook lookup ends here, before any value is verified.
      if (!status.isOk())
         return null;

      // verify and handle write restrictions only if values were found
      if (cValues != null)
      {

         // Collects the values that pass, in the same order as the hook returned them.
         final List<String> verifiedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if (values != null)
            for (final String value : values)
            {
               // checks the value restrictions unless validation is disabled
               if (verifyValue(node,
                               "MULTIPLE-CONFIGURATION-CONTAINER",
                               value,
                               options,
                               status))
               {
                  // add value only if valid
                  verifiedValues.add(value);
               }
               // If the status is no longer OK after checking a value, the whole result is dropped
               // and null is returned, never a partial list.
               if (!status.isOk())
               {
                  // leave local
                  return null;
               }
            }
         // Overwrites the values in place, so the returned object keeps the hook's comments but
         // holds only verified values.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * Verification of given value
    *
    * @param node the current datanode which the content belonging to
    * @param attribName to put in error messages
    * @param value the value
    * @param options - the options
    * @param status for status output and errros
    * @return true, if valid
    */
   public static boolean verifyValue(final INode node,
                                     final String attribName,
                                     final String value,
                                     final AbstractWriterOptions options,
                                     final OperationStatus status)
   {

      // With validation switched off, every value is accepted, null included, without calling
      // Helper.
      if (!options.isValidationEnabled())
         // no validation required, return
         return true;

      // A value that fails Helper.isValidboolean records CANNOT_WRITE_INVALID_VALUE for the node
      // and returns false, so getValues leaves it out.
      if (!Helper.isValidboolean(value))
      {

         status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));

         return false;
      }

      return true;
   }

   /**
    * Returns null, so this element opens no nested reader.
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      return null;
   }

   /**
    * Reading the element's content is left entirely to the customizing hook, whose return value
    * becomes the parsed result.
    */
   @Override
   public Object endElement(final IXMLParser parser,
                            final XMLNode xmlNode,
                            final AbstractReaderOptions options,
                            final OperationStatus status)
   {

      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.endElement(parser,
                                                                                                                                             xmlNode,
                                                                                                                                             options,
                                                                                                                                             status);
   }

   /**
    * Forwards the parent's result unchanged to the hook before the parent is processed; the hook's
    * return value replaces that result.
    */
   @Override
   public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {

      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPre(result,
                                                                                                                                       xmlNode,
                                                                                                                                       options,
                                                                                                                                       status);

   }

   /**
    * Same forwarding as parentParsedPre, but called after the parent element is processed.
    */
   @Override
   public Object parentParsedPost(final Object result,
                                  final XMLNode xmlNode,
                                  final AbstractReaderOptions options,
                                  final OperationStatus status)
   {

      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPost(result,
                                                                                                                                        xmlNode,
                                                                                                                                        options,
                                                                                                                                        status);
   }
}
