/* Page script of the question and answer pages, loaded after the body; the pages need no script behaviour of their own here. */
