/*
 * Runs a StreamCodec from the bound input source's stream to the bound output source's stream,
 * passing output 0's size to the codec. Both binds must happen before execute, since execute uses
 * the streams they cache.
 */
package JalneVan;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCopyTask extends StreamTask
{
   private InputStream inputStream;
   private OutputStream outputStream;
   private byte[] presetData;
   
   public StreamCopyTask() {
      super(196865L);
   }
   
   @Override
   public void execute() throws ProcessingException {
        this.getInput(0).getSize();
        long outputSize = this.getOutput(0).getSize();
        try {
            final StreamCodec streamCodec = new StreamCodec();
            // A null or empty preset leaves the codec's decoder properties unset.
            if (this.presetData != null && this.presetData.length > 0) {
                streamCodec.setDecoderProperties(this.presetData);
            }
            streamCodec.code(this.inputStream, this.outputStream, outputSize);
        }
        catch (IOException ex) {
            // Wraps I/O failures so callers only see ProcessingException.
            throw new ProcessingException(ex);
        }
    }

    @Override
    public void setPresetData(final byte[] presetData) {
        this.presetData = presetData;
    }

    @Override
    public void bindInput(final int n, final InputSource inputSource) throws ProcessingException {
        super.bindInput(n, inputSource);
        // Cached whatever n is, so a later bind replaces it.
        this.inputStream = inputSource.getInputStream();
    }

    @Override
    public void bindOutput(final int n, final OutputSource outputSource) throws ProcessingException {
        super.bindOutput(n, outputSource);
        this.outputStream = outputSource.getOutputStream();
    }
}
