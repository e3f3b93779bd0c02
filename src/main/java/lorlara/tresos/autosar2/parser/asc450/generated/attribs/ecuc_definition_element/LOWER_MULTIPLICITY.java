/*
 * Maps the LOWER-MULTIPLICITY element of a definition element to a data model attribute of the
 * same name, and back. When writing, write takes the values from getValues, which asks the asc402
 * customizing hook for them and filters them through verifyValue. It then emits at most one
 * LOWER-MULTIPLICITY child along with the hook's pre- and post-comments. When reading,
 * s_attributes and startElement route the element's attributes and SYSC sub-elements to the ignore
 * or variation-not-supported readers. endElement turns the text content into an attribute. The
 * parentParsedPre and parentParsedPost hooks both pass through to the same customizing class.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * element LOWER_MULTIPLICITY
 */
@Customized
public class LOWER_MULTIPLICITY
implements
    IGenericReader,
    IParentParsedHook,
    IXSDAttributeContainer
{

    /**
     * singleton instance of LOWER_MULTIPLICITY
     */
    public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

    /**
     * XML element tag LOWER_MULTIPLICITY
     */
    public static final String TAG = "LOWER-MULTIPLICITY";

    /**
     * attribute name in the datamodel
     */
    public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

    /**
     * attribute readers by attribute name
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /**
     * setup the attribute readers, delegate the attributes to the ignore or
     * variation not supported implementation
     */
    static
    {
        // Populated once at class load and only read afterwards, through startAttribute.
        s_attributes = new HashMap<String, IXSDAttributeReader>( 8 );
        // load all elements/attributes for ignore
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        // S and T are skipped quietly, while the four names below go to the reader that handles
        // variation constructs this parser does not support.
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        // load all elements/attributes for variation not supported
        s_attributes.put( "BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED );
        s_attributes.put( "BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED );
        s_attributes.put( "SD", ASParserFactory.VARIATION_NOT_SUPPORTED );
        s_attributes.put( "SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED );
    }

    /**
     * perform writing of this element and the complete sub-structure.
     * 
     * @return builded Content object
     */
    public static Content write(final INode node,
                         WriterOptions options,
                         final OperationStatus status )
    {
        // The status check comes before the null check, so a hook failure is reported as failure
        // and not as an element that is simply absent.
        CommentedValues attrValues = getValues( node, options, status );
        if (!status.isOk())
        {
            return null;
        }
        // A null result from getValues, with the status still ok, means the element is left out of
        // the output.
        if (attrValues == null)
        {
            // this is no error!
            return null;
        }

        // The size is counted after verification, so more than one accepted value is reported as a
        // maximum-occurrence violation and nothing is written.
        if (attrValues.size() > 1)
        {
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "LOWER-MULTIPLICITY", 1, node ) );
            return null;
        }

        String[] values = attrValues.getValues();

        // The outer Content has no tag of its own; it carries the hook's comments and wraps the
        // value child. For example, values {"1"} give one LOWER-MULTIPLICITY child with text 1.
        Content content = new Content();
        content.addPreComment( attrValues.getPreComment() );
        content.addPostComment( attrValues.getPostComment() );

        // Null values still return the comment-only Content rather than null.
        if (values != null)
        {
            for( String attrValue : values )
            {
                Content attr = new Content( "LOWER-MULTIPLICITY", attrValue );
                content.add( attr );
            }
        }
        return content;
    }

    /**
     * get the verified list of values of the attribute from the customizing
     * class
     */
    public static CommentedValues getValues( final INode node,
                                              WriterOptions options,
                                              final OperationStatus status )
    {

        // No restriction is given to the hook, and the attribute name LOWER-MULTIPLICITY is passed
        // in explicitly.
        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues( node, "LOWER-MULTIPLICITY", restriction, options, status );
        if (!status.isOk())
        {
            return null;
        }

        // verify all the attribute values in the list
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for( String value : values )
                {
                    // Since verifyValue always returns true, every value is kept unless the status
                    // has become not ok, in which case the method returns null.
                    if (verifyValue(
                            node,
                            "LOWER-MULTIPLICITY",
                            value,
                            options,
                            status ))
                        verifiedValues.add( value );
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Writes the kept values back into the hook's own object, which becomes the result.
            cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
        }

        return cValues;
    }

    /**
     * verifies the value, there are no restrictions to check
     * 
     * @return true value verified
     */
    public static boolean verifyValue( final INode node,
                                        final String attribName,
                                        final String value,
                                        final AbstractWriterOptions options,
                                        final OperationStatus status )
    {
        // Returns true on both paths, so verification never removes a value or adds to the status.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        return true;
    }

    /**
     * start attribute
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status )
    {
        // Returns null for any attribute name not registered in the static block.
        return s_attributes.get( attrName );
    }

    /**
     * start sub element
     */
    @Override
    public IGenericReader startElement( final XMLNode xmlNode,
                                        final AbstractReaderOptions options,
                                        final OperationStatus status )
    {
        // Both SYSC-STRING-REF and SYSC-REF go to the variation-not-supported reader. Any other
        // tag returns null.
        String tag = xmlNode.getLocalName();
        if (tag.equals( "SYSC-STRING-REF" ))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (tag.equals( "SYSC-REF" ))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        return null;
    }

    /**
     * end element, creates the attribute from the element content
     */
    @Override
    public Object endElement( final IXMLParser parser,
                              final XMLNode xmlNode,
                              final AbstractReaderOptions options,
                              final OperationStatus status )
    {
        Object ret = null;

        // ATTR_NAME is fixed to LOWER-MULTIPLICITY, so the else branch is the one taken.
        if (ATTR_NAME.equals( "" ))
        {
            // no add, embedded in sub.class object
        }
        else
        {
            // create IAttribute
            try
            {
                // Missing content is turned into an empty string, so the created attribute always
                // holds exactly one value. For example, text 0 gives the value {"0"}.
                String value = xmlNode.getContent();
                if (value == null)
                {
                    value = "";
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                        "LOWER-MULTIPLICITY",
                        new String[] { value } );
            }
            catch (InvalidOperationException ex)
            {
                // A failure to create the attribute is recorded in the status and ends parsing of
                // this element with null.
                status.addStatus( ex.getStatus() );
                return null;
            }
        }
        return ret;
    }

    /**
     * hook before the parent was parsed, delegates to the customizing class
     */
    @Override
    public Object parentParsedPre( Object result,
                                   final XMLNode xmlNode,
                                   final AbstractReaderOptions options,
                                   final OperationStatus status )
    {
        // Hands the result, the XML node and the status to the customizing hook unchanged, and
        // returns whatever it produces.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre( result, xmlNode, options, status );
    }

    /**
     * hook after the parent was parsed, delegates to the customizing class
     */
    @Override
    public Object parentParsedPost( Object result,
                                    final XMLNode xmlNode,
                                    final AbstractReaderOptions options,
                                    final OperationStatus status )
    {
        // Like the pre hook, this returns the customizing class's result as is.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost( result, xmlNode, options, status );
    }
}
