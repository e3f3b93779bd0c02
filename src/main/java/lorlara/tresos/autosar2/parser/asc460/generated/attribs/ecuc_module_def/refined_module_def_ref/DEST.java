package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the DEST attribute of ECUC-MODULE-DEF. The value lookup is delegated to the
 * DEST_ECUC_MODULE_DEF hook, and each value is then filtered through RESTRICTION.
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    //
    //
    //
    
    /**
     * Working singleton instance.
     */
    public static final DEST INSTANCE = new DEST();
    
    //
    //
    //
    
    /**
     * An identification string constant for this AUTOSAR-element.
     */
    public static final String TAG = "DEST";
    
    /**
     * An identification string constant for the attribute as used in the AUTOSAR-element.
     */
    public static final String ATTR_NAME = "";
    
    /**
     * Contains this attribute corresponding restrictions which must be satisfied 
     * in order to be written.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", DEST.ATTR_NAME, -1);
    
    //
    //
    //
    
    /**
     * Returns the current attribute values from the settings in the data model.
     * 
     * @param node
     * 		the settings to extract the attribute values from
     * @param options
     * 		the current writer options
     * @param status
     * 		contains parser operation status and errors, if any
     * @return the attribute values
     */
    public static CommentedValues getValues ( INode node, final WriterOptions options, final OperationStatus status )
    {
        // - retrieve attribute values
        final CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues ( 
            node, DEST.ATTR_NAME, DEST.RESTRICTION, options, status
        );
        // A failed status from the hook takes priority over any values it returned, so the caller
        // gets null and no values are partly checked.
        if ( status.isOk() == false ) return null;

        // - verify attributed values
        if ( cValues != null )
        {
            // Only values that pass verifyValue are kept. Rejected ones are dropped, and each is
            // reported through status.
            final List<String> verifiedValues = new ArrayList <String> ();
            
            // A null value array is treated like an empty one, so it is replaced by a zero-length
            // array below.
            final String[] values = cValues.getValues ();
            if ( values != null )
            {
                for ( final String value : values )
                {
                    // The element TAG is passed as the attribute name, so restriction violations
                    // are reported under "DEST".
                    final boolean valid = DEST.verifyValue ( node, DEST.TAG, value, options, status );
                    if ( valid == true ) verifiedValues.add ( value );
                    // This is checked after every value because verifyValue can add a status
                    // entry. The first status that is not ok aborts the whole result, not just
                    // that value.
                    if ( status.isOk () == false ) return null;
                }
            }
            
            // This overwrites the values inside the CommentedValues returned by the hook, while
            // keeping its pre- and post-comments.
            cValues.setValues ( verifiedValues.toArray ( new String [ verifiedValues.size () ] ) );
        }
        
        return cValues;
    }
    
    /**
     * Returns true if the given value is valid regarding the restrictions.
     * 
     * @param node
     *      the node that should be writen
     * @param attribName
     *      contains the name of this attribute
     * @param value
     *      one of the attribute's value   
     * @param options
     *      contains the current writer options
     * @param status
     *      contains parser operation status and errors, if any
     * @return true if the given value is valid
     */
    public static boolean verifyValue ( final INode node, final String attribName, final String value, 
            final AbstractWriterOptions options, final OperationStatus status )
    {
        // - enabled ?
        if ( options.isValidationEnabled () == false ) return true;
        // - valid ?
        if ( DEST.RESTRICTION.isValid ( value ) == false )
        {
            // The violation is recorded in status, and the value is reported as invalid. Whether
            // that stops the caller depends on how status judges the added entry.
            status.addStatus ( ParserOperationStatus.VIOLATED_RESTRICTION ( node, attribName, value, DEST.RESTRICTION.toString () ) );
            return false;
        }
        return true;
    }
    
    //
    //
    //
    
    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute(String, String, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endAttribute ( final String name, final String value, final XMLNode xmlNode, 
            final AbstractReaderOptions options, final OperationStatus status )
    {
        // - check for valid attribute (the attribute can be present in the current XML tree, 
        // but it is not an attribute of the current element)
        if ( DEST.ATTR_NAME.equals ( name ) == false || value == null || "".equals ( value ) == true ) return null;
        // - copy attribute
        try
        {
            // The value is wrapped in a one-element array because data model attributes hold value
            // lists. Empty and null values were already rejected above, so no empty attribute is
            // created.
            return ASDataModelFactory.INSTANCE.createAttribute ( name, new String [] { value } );
        }
        catch ( final InvalidOperationException ex )
        {
            // A failed creation is recorded in status, and the attribute is skipped by returning
            // null.
            status.addStatus ( ex.getStatus () );
        }
        return null;
    }

}
