<html><head><title>Content unavailable</title></head><body><p>The content list could not be fetched.</p></body></html>
