/*
 * Holds one chat message on top of BeanHTTP: its text and a flag both set at construction, plus an
 * optional source string and a demo flag.
 */
package pe.com.renlerel.bean.chat;

import pe.com.selnelia.bean.BeanHTTP;

import com.google.gson.annotations.Expose;

public class BeanChat extends BeanHTTP{
    private String bodyMessage;
    private String source;
    /**
     * Gson honours this only when built with excludeFieldsWithoutExposeAnnotation, and then it
     * leaves demo out of JSON in both directions; otherwise the annotation has no effect.
     */
    @Expose(serialize = false, deserialize = false)
    private boolean demo = false;
    private boolean fromSource;

    /**
     * Declaring this constructor removes the implicit no-argument one; source starts null and demo
     * false until their setters run.
     */
    public BeanChat(boolean fromSource, String bodyMessage) {
        this.fromSource = fromSource;
        this.bodyMessage = bodyMessage;
    }

    public String getBodyMessage() {
        return bodyMessage;
    }

    public String getSource() {
        return source;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isFromSource() {
        return fromSource;
    }

    public void setBodyMessage(String bodyMessage) {
        this.bodyMessage = bodyMessage;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public void setFromSource(boolean fromSource) {
        this.fromSource = fromSource;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
